package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * "SelectTable": selects the whole table holding the caret, the caret at its start: its end may be
 * where the headers and footers of its section start.
 */
public class SelectTableAction extends DocAction {

    public SelectTableAction() {
        super("SelectTable");
    }

    public void actionPerformed(ActionEvent e) {
        DocumentContext target = getTargetFrom(e);
        if (target != null) {
            Element table = ((XMLDocument) target.getDocument()).getTableElement(target.getCaretPosition());
            if (table != null) {
                target.setCaretPosition(table.getEndOffset());
                target.moveCaretPosition(table.getStartOffset());
            }
        }
    }
}
