package com.tf.write.model;

/**
 * One range [start, end) of a selection; a selection of table cells has several. The exporters
 * take a selection as vb[] and are looked up by reflection with this class name.
 */
public class vb {
    private final int start;
    private final int end;

    public vb(int start, int end) {
        this.start = Math.min(start, end);
        this.end = Math.max(start, end);
    }

    public int getStartOffset() {
        return start;
    }

    public int getEndOffset() {
        return end;
    }
}
