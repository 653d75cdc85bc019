package com.tf.write.model;

/** A position in the document text that follows the edits around it. */
public interface FieldResult {
    int getOffset();

    default int getElement() {
        return getOffset();
    }

    default int getPosition() {
        return getOffset();
    }
}
