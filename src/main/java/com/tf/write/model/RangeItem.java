package com.tf.write.model;

/** A selected range: start is where the selection began, end where it ends now. */
public class RangeItem implements TextRange {
    public int start;
    public int end;

    public RangeItem() {
    }

    public RangeItem(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getMin() {
        return Math.min(start, end);
    }

    public int getMax() {
        return Math.max(start, end);
    }

    public String toString() {
        return "<" + start + "," + end + ">";
    }
}
