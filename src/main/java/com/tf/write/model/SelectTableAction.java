package com.tf.write.model;

import java.awt.event.ActionEvent;

/** "SelectTable": selects the whole table holding the caret. */
public class SelectTableAction extends DocAction {

    public SelectTableAction() {
        super("SelectTable");
    }

    public void actionPerformed(ActionEvent e) {
        DocumentContext target = getTargetFrom(e);
        if (target != null) {
            Element table = ((XMLDocument) target.getDocument()).getTableElement(target.getCaretPosition());
            if (table != null) {
                target.select(table.getStartOffset(), table.getEndOffset());
            }
        }
    }
}
