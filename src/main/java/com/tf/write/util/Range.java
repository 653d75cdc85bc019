package com.tf.write.util;

/** A range of model offsets [start, end). */
public class Range {
    public int start;
    public int end;

    public Range(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public String toString() {
        return "[" + start + ", " + end + ")";
    }
}
