package com.tf.write.model.util;

import com.tf.write.model.Element;

/** Whether the caret snaps to the bounds of a field when a selection is extended across it. */
public class FieldBounds {

    private FieldBounds() {
    }

    /** A field that holds more than its own mark is selected whole. */
    public static boolean canSnap(Element field) {
        return field != null && field.getEndOffset() - field.getStartOffset() > 1;
    }
}
