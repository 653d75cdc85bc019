/*
 * Collapses the selection onto the caret's visible position and queues a scroll to the caret
 * rectangle on the event thread. A negative position or a null rectangle stops it before any
 * scroll.
 */
package com.tf.write.model;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/**
 * Scroll the displayed view so that the caret position is immediately visible.
 */
  class ScrollToCaretAction extends AbstractAction {

    ScrollToCaretAction (TextEditorSupport owner) {
        this.owner = owner;
    }

    public void actionPerformed (ActionEvent ae) {
        // The caret offset is mapped to a visible position; -1 or below means there is none, and
        // nothing changes.
        int caretPos = owner.locator.toVisiblePosition(owner.editor.getCaretPosition());
        if (caretPos > -1) {
            owner.editor.setSelectionStart(caretPos);
            owner.editor.setSelectionEnd(caretPos);
            final Rectangle r = owner.getCaretRectangle(owner.editor, caretPos);
            if (r != null) {
                // invokeLater defers the scroll until the events already pending have run.
                SwingUtilities.invokeLater(new ScrollRectRunnable(this, r));
            }
        }
    }

    public boolean isEnabled () {
        return true;
    }

    /**
     * Package-level static access to the private owner.
     */
    static TextEditorSupport getOwner (ScrollToCaretAction action) {
        return action.owner;
    }

    private final TextEditorSupport owner;
}
