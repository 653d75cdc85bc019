package com.tf.write.model;

import java.awt.Point;

/**
 * Where a press on the selection started, so that a later drag can tell a drag of the selection
 * (the pointer moved far enough) from a click.
 */
public class DragTracker {
    private static final int THRESHOLD = 5;

    private Point origin;
    private int offset = -1;

    void start(Point p, int offset) {
        origin = p;
        this.offset = offset;
    }

    void reset() {
        origin = null;
        offset = -1;
    }

    public boolean isTracking() {
        return origin != null;
    }

    /** The offset pressed on, or -1. */
    public int getOffset() {
        return offset;
    }

    /** True once the pointer has moved more than a few pixels from the press. */
    public boolean isDragGesture(Point p) {
        return origin != null && (Math.abs(p.x - origin.x) > THRESHOLD || Math.abs(p.y - origin.y) > THRESHOLD);
    }
}
