package com.tf.write.model;

import java.awt.event.ActionEvent;

/** "SplitTable": splits a table before a row with an empty paragraph between the two parts. */
public class SectionBreakAction extends XmlInsertAction {
    private int targetRow = -1;

    public SectionBreakAction() {
        super("SplitTable");
    }

    /** The offset of a row: the split goes before it. */
    public void setTargetRow(int offset) {
        targetRow = offset;
    }

    public void actionPerformed(ActionEvent e) {
        DocumentContext context = getTargetPane(e);
        if (context == null) {
            return;
        }
        XMLDocument doc = getXmlDocument(context);
        int pos = targetRow >= 0 ? targetRow : context.getSelectionStart();
        targetRow = -1;
        Element row = doc.getRowElement(pos);
        if (row == null || row.getStartOffset() == row.getParentElement().getStartOffset()) {
            return;
        }
        Element table = row.getParentElement();
        int q = row.getStartOffset();
        // the levels from the text before the row up to the table, whose parent gets the paragraph
        int level = 0;
        for (Element e2 = doc.getCharacterElement(q - 1); e2 != null && e2 != table; e2 = e2.getParentElement()) {
            level++;
        }
        doc.beginEdit(q);
        try {
            insertBlocks(doc, q, "<w:p></w:p>", level);
        } finally {
            doc.endEdit();
        }
        context.setCaretPosition(q);
    }
}
