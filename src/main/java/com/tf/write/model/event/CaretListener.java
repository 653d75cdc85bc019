package com.tf.write.model.event;

import java.util.EventListener;

/**
 * Listens to caret moves. The caret calls caretChanged; listeners may instead implement one of the
 * other names it passes the event on to.
 */
public interface CaretListener extends EventListener {
    default void caretChanged(PageChangeEvent e) {
        onPageChange(e);
    }

    default void onPageChange(PageChangeEvent e) {
        onModelChanged(e);
    }

    default void onModelChanged(PageChangeEvent e) {
        onUpdate(e);
    }

    default void onUpdate(PageChangeEvent e) {
    }
}
