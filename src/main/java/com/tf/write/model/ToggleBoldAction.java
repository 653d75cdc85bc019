package com.tf.write.model;

import java.awt.event.ActionEvent;

public class ToggleBoldAction extends DocCommandAction {
    public ToggleBoldAction() {
        super("font-bold");
    }

    public void actionPerformed(ActionEvent e) {
        DocumentContext target = getTargetPane(e);
        if (target != null) {
            // Holds the negation of the current input bold state, which is the value applied.
            boolean oldValue = !AttrOps.isBold(getStyledKit(target).getInputAttributes());
            Attributes chattr = new Attributes();
            AttrOps.setBold(chattr, oldValue);

            applyAttributeToSelection(target, chattr, false);
        }
    }
}
