package com.tf.write.model;

import java.awt.event.ActionEvent;

/** Moves the caret to the start of its paragraph, extending the selection if asked. */
class ToggleStyleAction2 extends DocAction {
    private final boolean select;

    ToggleStyleAction2(String name, boolean select) {
        super(name);
        this.select = select;
    }

    public void actionPerformed(ActionEvent e) {
        DocumentContext target = getTargetFrom(e);
        if (target != null) {
            int start = ((XMLDocument) target.getDocument()).getParagraphElement(target.getCaretPosition()).getStartOffset();
            if (select) {
                target.moveCaretPosition(start);
            } else {
                target.setCaretPosition(start);
            }
        }
    }
}
