/*
 * Toggles strike-through on the selection of the pane the event targets; with no target pane
 * nothing happens.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

/** "font-strike-through": turns the strike-through of the selection on or off. */
public class StrikeThroughAction extends DocCommandAction {
    public StrikeThroughAction() {
        super("font-strike-through");
    }

    public void actionPerformed(ActionEvent e) {
        DocumentContext target = getTargetPane(e);
        if (target != null) {
            // The new state inverts the kit's input attributes, not a reading of the selected
            // text, and a fresh set carries only this one key.
            boolean strike = !ModelProperties.isStrikethrough(getStyledKit(target).getInputAttributes());
            AttributeSetImpl a = new AttributeSetImpl();
            ModelProperties.setStrikethrough(a, strike);
            applyAttributeToSelection(target, a, false);
        }
    }
}
