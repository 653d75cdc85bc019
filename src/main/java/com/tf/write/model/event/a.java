package com.tf.write.model.event;

import java.util.EventListener;

/** Listener of changes of the editor model, registered under this name by the document model. */
public interface a extends EventListener {
    void modelChanged();
}
