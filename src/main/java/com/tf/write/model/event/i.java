package com.tf.write.model.event;

import java.util.EventListener;

import com.tf.write.model.AttributeMap;

/**
 * Listener of paragraph property changes, registered under this name by the document model:
 * the attributes and which ruler marks (position, left, right, first line) changed.
 */
public interface i extends EventListener {
    void propertyChanged(AttributeMap attrs, boolean position, boolean left, boolean right, boolean firstLine);
}
