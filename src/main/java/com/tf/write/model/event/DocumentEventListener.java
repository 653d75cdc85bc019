package com.tf.write.model.event;

import java.util.EventListener;

/** Listens to the documents of the application frame (no calls of its own yet). */
public interface DocumentEventListener extends EventListener {
}
