package com.tf.write.model;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/** Passes the focus changes of the editor to its caret, which shows or hides itself. */
class FocusHandler implements FocusListener {
    private final DocumentCaret caret;

    FocusHandler(DocumentCaret caret) {
        this.caret = caret;
    }

    public void focusGained(FocusEvent e) {
        caret.focusGained(e);
    }

    public void focusLost(FocusEvent e) {
        caret.focusLost(e);
    }
}
