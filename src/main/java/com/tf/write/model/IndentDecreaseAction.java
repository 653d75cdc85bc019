package com.tf.write.model;

import java.awt.event.ActionEvent;

/** "indent-decrease": moves the selected paragraphs half an inch (720 twips) back to the left, not past 0. */
public class IndentDecreaseAction extends DocCommandAction {
    static final int STEP = 720;

    public IndentDecreaseAction() {
        super("indent-decrease");
    }

    public void actionPerformed(ActionEvent e) {
        DocumentContext target = getTargetPane(e);
        if (target == null) {
            return;
        }
        XMLDocument doc = (XMLDocument) target.getDocument();
        int start = target.getSelectionStart(), end = target.getSelectionEnd();
        doc.beginEdit(start);
        try {
            int pos = start;
            do {
                Element p = doc.getParagraphElement(pos);
                int indent = ModelProperties.getLeftIndent(p.getAttributes());
                if (indent > 0) {
                    AttributeSetImpl a = new AttributeSetImpl();
                    ModelProperties.setLeftIndent(a, Math.max(0, indent - STEP));
                    doc.setParagraphAttributes(p.getStartOffset(), 1, a, false);
                }
                pos = p.getEndOffset();
            } while (pos < end);
        } finally {
            doc.endEdit();
        }
    }
}
