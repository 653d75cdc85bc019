/*
 * Moves the caret to the start or end of its screen line by probing the point at x 0 or the full
 * width, at the middle height of the caret's rectangle.
 */
package com.tf.write.model;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.UIManager;

/** Moves the caret to the start or end of its line on the screen, extending the selection if asked. */
abstract class LineEdgeAction extends DocAction {
    private final boolean select;
    private final boolean end;

    LineEdgeAction(String name, boolean select, boolean end) {
        super(name);
        this.select = select;
        this.end = end;
    }

    public void actionPerformed(ActionEvent e) {
        DocumentContext target = getTargetFrom(e);
        if (target == null) {
            return;
        }
        try {
            Rectangle r = target.modelToView(target.getCaretPosition());
            if (r == null) {
                return;
            }
            // Probing at mid-height rather than the rectangle's top keeps the hit inside the
            // caret's own line.
            int pos = target.viewToModel(new Point(end ? target.getWidth() : 0, r.y + r.height / 2));
            // If the found position sits just after a newline, it steps back one so the caret
            // stays on this line.
            if (end && pos > 0 && pos < target.getDocument().getLength() && "\n".equals(target.getDocument().getText(pos - 1, 1))) {
                pos--;
            }
            if (select) {
                target.moveCaretPosition(pos);
            } else {
                target.setCaretPosition(pos);
            }
        } catch (ErrorCodeException ex) {
            UIManager.getLookAndFeel().provideErrorFeedback(target);
        }
    }
}
