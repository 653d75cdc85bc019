/*
 * Moves the caret toward the selection end, capped at the end of the element holding the caret;
 * the flag chooses setCaretPosition when true and moveCaretPosition when false.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

class IndentAction extends DocAction {

    private boolean indent;

    IndentAction(String name, boolean b) {
        super(name);
        indent = b;
    }

    public void actionPerformed(ActionEvent e) {
        DocumentContext context = getTargetFrom(e);
        if (context != null) {
            Element elem = CounterUtil.getElementAt(context, context.getCaretPosition());
            // A selection ending at 50 inside an element ending at 42 gives target 42.
            int target = Math.min(context.getSelectionEnd(), elem.getEndOffset());
            if (indent) {
                context.setCaretPosition(target);
            } else {
                context.moveCaretPosition(target);
            }
        }
    }
}
