package com.tf.write.model;

/** A range [start, end) of model offsets, with the object it belongs to. */
public class Span {
    private final Object owner;
    private final int start;
    private final int end;

    public Span(Object owner, int start, int end) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }

    public Object getOwner() {
        return owner;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
