package com.tf.write.model;

import java.awt.event.ActionEvent;

public class ToggleBoldAction extends DocCommandAction {
    public ToggleBoldAction() {
        super("font-bold");
    }

    public void actionPerformed(ActionEvent e) {
        DocumentContext target = getTargetPane(e);
        if (target != null) {
            // Holds the negation of the current input bold state, which is the value applied: the
            // run's own bold, else the one it has through its paragraph's style (as CharacterFormat).
            AttributeSet input = getStyledKit(target).getInputAttributes();
            boolean oldValue = !AttrOps.isBold(input.isDefined(AttrOps.BOLD) ? input : getStyledKit(target).getStyleAttributes());
            Attributes chattr = new Attributes();
            AttrOps.setBold(chattr, oldValue);

            applyAttributeToSelection(target, chattr, false);
        }
    }
}
