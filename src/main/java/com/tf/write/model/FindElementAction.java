/*
 * Action that moves the caret to the word offset CounterUtil gives for the current caret position,
 * adjusting that offset around fields, hyperlinks, bookmarks, footnotes and comments. A forward
 * action calls moveCaretPosition and any other calls setCaretPosition; when no usable offset
 * remains, the look and feel gives error feedback.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.UIManager;

class FindElementAction extends DocAction {

	FindElementAction(String s, boolean flag) {
		super(s);
		forward = flag;
	}

	public void actionPerformed(ActionEvent actionevent) {
		DocumentContext editorcontext = getEditor(actionevent);
		if (editorcontext != null) {
			int i = editorcontext.getCaretPosition();
			int j = -1;
			XMLDocument document = (XMLDocument) editorcontext.getDocument();
			Element element = findElementAt(document, i);
			// An element at the caret is looked up first, because which adjustment applies depends
			// on whether the caret is inside one.
			try {
				j = CounterUtil.getWordOffset(editorcontext, i);
			} catch (DocException ex) {
				// A failed word lookup leaves j at -1, so no offset is used.
				j = -1;
			}
			if (j > -1) {
				if (element != null) {
					// Inside an element, a word offset before that element's start is refused.
					// Example: the element starts at 18 and the word offset is 15, so j becomes -1
					// and error feedback follows.
					if (element.getStartOffset() > j)
						j = -1;
				} else {
					Element element1 = document.getParagraphElement(i);
					Element element2 = document.getParagraphElement(j);
					// When the word offset is in another paragraph, the target becomes one before
					// the start of the run element at that offset, or one before that paragraph's
					// end when there is no run.
					if (element1 != element2) {
						Element element3 = document.getRunElement(j);
						if (element3 != null)
							j = element3.getStartOffset() - 1;
						else
							j = element2.getEndOffset() - 1;
					} else {
						// step back over elements that cover the target offset
						Element element4;
						// Example: the caret is at 20, the word offset is 15 and a bookmark covers
						// 12 to 18, so j becomes 11; the loop then tests 11 and stops only at an
						// offset that no element covers.
						while ((element4 = findElementAt(document, j)) != null)
							j = element4.getStartOffset() - 1;
					}
				}
			}
			if (j > -1) {
				if (forward)
					editorcontext.moveCaretPosition(j);
				else
					editorcontext.setCaretPosition(j);
			} else {
				UIManager.getLookAndFeel().provideErrorFeedback(editorcontext);
			}
		}
	}

	/**
	 * Lookups run in a fixed order (field begin, hyperlink, bookmark, footnote, comment) and the
	 * first match wins, so a field beginning at an offset hides a hyperlink at the same offset.
	 */
	protected Element findElementAt(XMLDocument document, int i) {
		Element element = null;
		if (element == null)
			element = document.getFieldBeginElement(i);
		if (element == null)
			element = document.findTagAt(i, XML.Tag.HYPERLINK);
		if (element == null)
			element = document.findTagAt(i, XML.Tag.BOOKMARK);
		if (element == null)
			element = document.getFootnoteElement(i);
		if (element == null)
			element = document.getCommentElement(i);
		return element;
	}

	private boolean forward;
}
