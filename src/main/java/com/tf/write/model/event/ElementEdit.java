package com.tf.write.model.event;

import com.tf.write.model.Element;

/** The change of an element's children recorded in an edit, seen as an {@link EventRange}. */
public interface ElementEdit extends EventRange {
    Element getElement();

    /** The change as an ElementEdit; null stays null. */
    static ElementEdit of(ElementChange c) {
        return c == null ? null : new ElementChangeRange(c);
    }
}
