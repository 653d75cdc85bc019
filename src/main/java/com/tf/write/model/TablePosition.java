package com.tf.write.model;

/**
 * Where a table floats when text wraps around it: its horizontal alignment or offset and
 * vertical offset, each relative to an anchor, and its distances from the surrounding text.
 * Lengths are in twips.
 */
public class TablePosition {
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;
    /** The table stands at horizontalOffset instead of being aligned. */
    public static final int ALIGN_NONE = 3;

    public static final int ANCHOR_COLUMN = 0;
    public static final int ANCHOR_MARGIN = 1;
    public static final int ANCHOR_PAGE = 2;
    /** Vertical anchor only: the paragraph that follows the table. */
    public static final int ANCHOR_TEXT = 3;

    private int alignment = ALIGN_LEFT;
    private int horizontalOffset;
    private int horizontalAnchor = ANCHOR_COLUMN;
    private int verticalOffset;
    private int verticalAnchor = ANCHOR_TEXT;
    /** Distances from the text: left, top, right, bottom. */
    private final int[] distances = new int[4];

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getHorizontalOffset() {
        return horizontalOffset;
    }

    public void setHorizontalOffset(int twips) {
        horizontalOffset = twips;
    }

    public int getHorizontalAnchor() {
        return horizontalAnchor;
    }

    public void setHorizontalAnchor(int anchor) {
        horizontalAnchor = anchor;
    }

    public int getVerticalOffset() {
        return verticalOffset;
    }

    public void setVerticalOffset(int twips) {
        verticalOffset = twips;
    }

    public int getVerticalAnchor() {
        return verticalAnchor;
    }

    public void setVerticalAnchor(int anchor) {
        verticalAnchor = anchor;
    }

    /** The distance from the text on the side 0 left, 1 top, 2 right, 3 bottom. */
    public int getDistance(int side) {
        return distances[side];
    }

    public void setDistance(int side, int twips) {
        distances[side] = twips;
    }

    public TablePosition copy() {
        TablePosition p = new TablePosition();
        p.alignment = alignment;
        p.horizontalOffset = horizontalOffset;
        p.horizontalAnchor = horizontalAnchor;
        p.verticalOffset = verticalOffset;
        p.verticalAnchor = verticalAnchor;
        System.arraycopy(distances, 0, p.distances, 0, distances.length);
        return p;
    }

    public boolean equals(Object o) {
        if (!(o instanceof TablePosition)) {
            return false;
        }
        TablePosition p = (TablePosition) o;
        return alignment == p.alignment && horizontalOffset == p.horizontalOffset
                && horizontalAnchor == p.horizontalAnchor && verticalOffset == p.verticalOffset
                && verticalAnchor == p.verticalAnchor && java.util.Arrays.equals(distances, p.distances);
    }

    public int hashCode() {
        return ((alignment * 31 + horizontalOffset) * 31 + verticalOffset) * 31 + java.util.Arrays.hashCode(distances);
    }
}
