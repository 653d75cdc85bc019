/*
 * Pairs an offset range with the attribute map of its text; the three values are set once in the
 * constructor and only read afterwards.
 */
package com.tf.write.model;

/** A range of text in one character style. */
public class StyleRun {
    private final int start;
    private final int end;
    private final AttributeMap attributes;

    public StyleRun(int start, int end, AttributeMap attributes) {
        this.start = start;
        this.end = end;
        this.attributes = attributes;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public AttributeMap getAttributes() {
        return attributes;
    }
}
