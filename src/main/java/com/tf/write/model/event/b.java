package com.tf.write.model.event;

/**
 * Listener of caret moves registered under this name by the document tree panel. It is a caret
 * listener, so an editor's caret moves reach onCaretMoved.
 */
public interface b extends CaretListener {
    void onCaretMoved(PageChangeEvent e);

    default void caretChanged(PageChangeEvent e) {
        onCaretMoved(e);
    }
}
