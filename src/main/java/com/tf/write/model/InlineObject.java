package com.tf.write.model;

/** Base of the shared type markers of a {@link Handle}; a marker prints as its type name. */
public class InlineObject {
    protected InlineObject() {
    }

    public String toString() {
        return "INLINE";
    }
}
