package com.tf.write.model.event;

import java.util.EventListener;

/** Listens to elements being inserted, changed and removed. */
public interface ElementListener extends EventListener {
    void onElementInserted(ViewEvent e);

    void onElementChanged(ViewEvent e);

    void onElementRemoved(ViewEvent e);
}
