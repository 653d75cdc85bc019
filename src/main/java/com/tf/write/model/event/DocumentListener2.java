package com.tf.write.model.event;

import java.util.EventListener;

/**
 * Listens to document changes. The document calls insertUpdate, removeUpdate and changedUpdate;
 * listeners may instead implement one of the other names each of these passes the event on to.
 */
public interface DocumentListener2 extends EventListener {
    default void insertUpdate(ViewEvent e) {
        onInsert(e);
    }

    default void removeUpdate(ViewEvent e) {
        onRemove(e);
    }

    default void changedUpdate(ViewEvent e) {
        onBlockChange(e);
    }

    default void onInsert(ViewEvent e) {
        onEvent(e);
    }

    default void onRemove(ViewEvent e) {
        onDelete(e);
    }

    default void onDelete(ViewEvent e) {
        onEvent(e);
    }

    default void onBlockChange(ViewEvent e) {
        onEvent(e);
    }

    default void onEvent(ViewEvent e) {
    }
}
