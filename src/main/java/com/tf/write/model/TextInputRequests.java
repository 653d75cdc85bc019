/*
 * Answers input method queries for the editor, and clears the record of the last committed text
 * whenever the document changes. Offsets given to and returned by the input method count committed
 * text only. The query methods therefore take the composed-text span out of positions, using its
 * start and length. cancelLatestCommittedText removes the recorded committed text from the
 * document and returns it.
 */
package com.tf.write.model;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.TextHitInfo;
import java.awt.im.InputMethodRequests;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import com.tf.write.model.event.DocumentListener2;
import com.tf.write.model.event.ViewEvent;

/**
 * The editor's InputMethodRequests and DocumentListener2 implementation
 */
class TextInputRequests implements InputMethodRequests, DocumentListener2 {
	private final DocumentContext editor;

	TextInputRequests(final DocumentContext editor) {
		this.editor = editor;
	}

	public AttributedCharacterIterator cancelLatestCommittedText(final AttributedCharacterIterator.Attribute[] attributes) {
		final StreamHandler streamHandler = this.editor.getDocument();
		// Cancelling needs a document, a recorded start and a non-zero length. Otherwise, or when
		// reading or removing the text fails, null is returned.
		if (streamHandler != null && DocumentContext.getLatestCommittedStart(this.editor) != null && DocumentContext.getLatestCommittedLength(this.editor) != 0) {
			try {
				final int committedLocal = DocumentContext.getLatestCommittedStart(this.editor).getOffset() + 0;
				final String committedString = streamHandler.getTextRange(committedLocal, DocumentContext.getLatestCommittedLength(this.editor));
				streamHandler.removeText(committedLocal, DocumentContext.getLatestCommittedLength(this.editor));
				return new AttributedString(committedString).getIterator();
			}
			catch (DocException e) {
				// nothing could be cancelled
			}
		}
		return null;
	}

	/**
	 * Maps committed-text indices to document offsets by skipping the composed span [i, n).
	 * Example: with composed text at 5 of length 3 (i=5, n=8), a request for 3..7 reads 2
	 * characters from 3 and then 2 from 8, giving 4 characters.
	 */
	public AttributedCharacterIterator getCommittedText(int beginIndex, final int endIndex, final AttributedCharacterIterator.Attribute[] attributes) {
		int i = 0;
		int n = 0;
		if (this.editor.hasComposedText()) {
			i = DocumentContext.getComposedTextStart(this.editor).getOffset() + 0;
			n = i + DocumentContext.getComposedText(this.editor).length();
		}
		String committedText;
		try {
			if (beginIndex < i) {
				if (endIndex <= i) {
					committedText = this.editor.getTextRange(beginIndex + 0, endIndex - beginIndex);
				}
				else {
					final int n3 = i - beginIndex;
					committedText = this.editor.getTextRange(beginIndex + 0, n3) + this.editor.getTextRange(n, endIndex - beginIndex - n3);
				}
			}
			else {
				// A range at or after the composed start is shifted by the composed length. For
				// example, 6..9 reads 3 characters starting at 9.
				committedText = this.editor.getTextRange(beginIndex + 0 + (n - i), endIndex - beginIndex);
			}
		}
		catch (DocException e) {
			// Any document error is reported as an invalid range.
			throw new IllegalArgumentException("Invalid range");
		}
		return new AttributedString(committedText).getIterator();
	}

	/**
	 * The document length minus the composed text's length, or 0 when there is no document.
	 */
	public int getCommittedTextLength() {
		final StreamHandler streamHandler = this.editor.getDocument();
		int n = 0;
		if (streamHandler != null) {
			n = streamHandler.getLength();
			if (DocumentContext.getComposedText(this.editor) != null) {
				n -= DocumentContext.getComposedText(this.editor).length();
			}
		}
		return n;
	}

	/**
	 * A caret before the composed text is returned as is, and a caret inside it maps to its start.
	 * A caret after it moves back by the composed length: with composed text at 5 of length 3,
	 * caret 10 gives 7.
	 */
	public int getInsertPositionOffset() {
		int i = 0;
		int n = 0;
		if (this.editor.hasComposedText()) {
			i = DocumentContext.getComposedTextStart(this.editor).getOffset() + 0;
			n = i + DocumentContext.getComposedText(this.editor).length();
		}
		final int currentPos = this.editor.getCaretPosition();
		if (currentPos < i) {
			return currentPos;
		}
		if (currentPos < n) {
			return i;
		}
		return currentPos - (n - i);
	}

	/**
	 * Converts the screen point to component-relative coordinates and then to a model offset. A
	 * leading hit, relative to the composed start, is returned only when that offset lies within
	 * the composed text, ends included; otherwise the result is null.
	 */
	public TextHitInfo getLocationOffset(int x, int y) {
		if (DocumentContext.getComposition(this.editor) == null) {
			return null;
		}
		final Point absLocation = this.editor.getLocationOnScreen();
		absLocation.x = x - absLocation.x;
		absLocation.y = y - absLocation.y;
		int off = this.editor.toModelOffset(absLocation);
		final int compStartOffset = DocumentContext.getComposedTextStart(this.editor).getOffset() + 0;
		if (off >= compStartOffset && off <= compStartOffset + DocumentContext.getComposedText(this.editor).length()) {
			off -= DocumentContext.getComposedTextStart(this.editor).getOffset() + 0;
			return TextHitInfo.leading(off);
		}
		return null;
	}

	/**
	 * Ignores the given hit and reports the caret's rectangle in screen coordinates. It returns an
	 * empty rectangle when there is no view rectangle or the lookup fails.
	 */
	public Rectangle getTextLocation(final TextHitInfo offset) {
		try {
			final Rectangle r = this.editor.toViewRect(this.editor.getCaretPosition());
			if (r != null) {
				final Point location = this.editor.getLocationOnScreen();
				r.translate(location.x, location.y);
			}
			return r != null ? r : new Rectangle();
		}
		catch (DocException e) {
			return new Rectangle();
		}
	}

	/**
	 * Returns null when the editor gives no selected text.
	 */
	public AttributedCharacterIterator getSelectedText(final AttributedCharacterIterator.Attribute[] attributes) {
		final String text = this.editor.getSelectedText();
		if (text != null) {
			return new AttributedString(text).getIterator();
		}
		else {
			return null;
		}
	}
	
	/**
	 * Every kind of document change clears the committed-text record, so a later cancel finds
	 * nothing to remove.
	 */
	public void changedUpdate(final ViewEvent event) {
        DocumentContext.setLatestCommittedStart(this.editor, null);
        DocumentContext.setLatestCommittedLength(this.editor, 0);
    }
    
    public void insertUpdate(final ViewEvent event) {
        DocumentContext.setLatestCommittedStart(this.editor, null);
        DocumentContext.setLatestCommittedLength(this.editor, 0);
    }
    
    public void removeUpdate(final ViewEvent event) {
        DocumentContext.setLatestCommittedStart(this.editor, null);
        DocumentContext.setLatestCommittedLength(this.editor, 0);
    }
}
