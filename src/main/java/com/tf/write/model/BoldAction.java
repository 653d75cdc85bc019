package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * "font-bold" as the tool bar runs it: bold follows the text at the selection start (not the
 * input attributes), so a mixed selection becomes bold throughout before it can be cleared.
 */
public class BoldAction extends DocCommandAction {
    public BoldAction() {
        super("font-bold");
    }

    public void actionPerformed(ActionEvent e) {
        DocumentContext target = getTargetPane(e);
        if (target != null) {
            XMLDocument doc = (XMLDocument) target.getDocument();
            boolean bold = !ModelProperties.isBold(doc.getCharacterElement(target.getSelectionStart()).getAttributes());
            AttributeSetImpl a = new AttributeSetImpl();
            ModelProperties.setBold(a, bold);
            applyAttributeToSelection(target, a, false);
        }
    }
}
