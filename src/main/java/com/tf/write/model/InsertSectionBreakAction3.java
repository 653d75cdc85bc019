/*
 * Inserts a fixed fragment of two sections, each holding an empty paragraph, at the caret or at
 * insertOffset, wrapping the insertion in one document edit.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

public class InsertSectionBreakAction3 extends XmlInsertAction {

	private static String BREAK_XML = "<w:body>" + "<?StartFragment?>"
			+ "<wx:sect><w:p></w:p></wx:sect>"
			+ "<wx:sect><?EndFragment?><w:p></w:p></wx:sect>" + "</w:body>";

	private static XML.Tag[] BREAK_TAGS = { XML.Tag.SECT, XML.Tag.P };

	int sectionIndex;

	public void setSectionIndex(int sectionIndex) {
		this.sectionIndex = sectionIndex;
	}

	public InsertSectionBreakAction3() {
		super("InsertSectionBreakInParaMiddleAction", BREAK_XML.getBytes(),
				BREAK_TAGS, XML.Tag.R);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		DocumentContext context = getTargetPane(event);
		XMLDocument document = (XMLDocument) context.getDocument();
		int dot = insertOffset == -1 ? context.getCaretPosition() : insertOffset;
		// When a table element lies just before dot, a space is inserted at dot before the
		// fragment and one character at dot is removed afterwards; for dot 40, the space sits at
		// 40 during insertion.
		boolean addSectionForEachSection = (document.getTableElement(dot - 1) != null);

		if (addSectionForEachSection) {
			locateElement(dot + 1);
		}

		document.beginEdit(dot);
		try {
			if (addSectionForEachSection) {
				document.insertString(dot, " ", context.getInputAttributes());
			}
			super.actionPerformed(event);
			if (addSectionForEachSection) {

				document.removeText(dot, 1);
			}
		} catch (ErrorCodeException ex) {
			ex.printStackTrace();
		} finally {
			// Sitting in finally, endEdit closes the edit opened by beginEdit even when insertion
			// fails.
			document.endEdit();
		}
	}
}
