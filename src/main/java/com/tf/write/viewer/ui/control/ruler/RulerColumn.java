package com.tf.write.viewer.ui.control.ruler;

/**
 * One text column of the ruler, in model units (twips) from the page edge.
 */
public class RulerColumn {

    private final int start;
    private final int width;

    public RulerColumn(int start, int width) {
        this.start = start;
        this.width = width;
    }

    public int getStart() {
        return start;
    }

    public int getWidth() {
        return width;
    }
}
