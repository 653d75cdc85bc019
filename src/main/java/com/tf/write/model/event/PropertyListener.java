package com.tf.write.model.event;

import com.tf.write.model.AttributeMap;

/** A paragraph property listener that is told through updateRuler. */
public interface PropertyListener extends i {
    void updateRuler(AttributeMap attrs, boolean position, boolean left, boolean right, boolean firstLine);

    default void propertyChanged(AttributeMap attrs, boolean position, boolean left, boolean right, boolean firstLine) {
        updateRuler(attrs, position, left, right, firstLine);
    }
}
