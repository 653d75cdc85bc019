package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * "indent-decrease" (and, in direction 1, "indent-increase"): a list paragraph of the
 * selection goes one list level up (down), from 0 to 8; another moves half an inch (720 twips) to
 * the left (right), not past 0.
 */
public class IndentDecreaseAction extends DocCommandAction {
    static final int STEP = 720;

    private final int step;

    public IndentDecreaseAction() {
        this("indent-decrease", -1);
    }

    /** direction is 1 to increase, -1 to decrease. */
    public IndentDecreaseAction(String name, int direction) {
        super(name);
        this.step = direction * STEP;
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
                AttributeSetImpl a = new AttributeSetImpl();
                if (AttrOps.isList(p.getAttributes())) {
                    int level = AttrOps.getListLevel(p.getAttributes()) + Integer.signum(step);
                    AttrOps.setListLevel(a, AttrOps.getListFormat(p.getAttributes()), Math.max(0, Math.min(8, level)));
                    doc.setParagraphAttributes(p.getStartOffset(), 0, a, false);
                } else if (indent > 0 || step > 0) {
                    ModelProperties.setLeftIndent(a, Math.max(0, indent + step));
                    doc.setParagraphAttributes(p.getStartOffset(), 0, a, false);
                }
                pos = p.getEndOffset();
            } while (pos < end);
        } finally {
            doc.endEdit();
        }
    }
}
