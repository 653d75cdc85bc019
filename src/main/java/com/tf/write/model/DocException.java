package com.tf.write.model;

/** An edit or lookup that the document cannot carry out (for example an offset outside the text). */
public class DocException extends RuntimeException {
    private final int offset;

    public DocException(String message) {
        this(message, -1);
    }

    public DocException(String message, int offset) {
        super(message);
        this.offset = offset;
    }

    /** The model offset the failure concerns, or -1. */
    public int getOffset() {
        return offset;
    }
}
