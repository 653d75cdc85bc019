package com.tf.write.model;

/** A hit on a table's row handle: the table element and the handle's bounds and row heights. */
public class RangeHandle extends TypedRange {
    private int x, y, width, height;
    private int[] rowHeights;
    private boolean partial;

    public RangeHandle(Element element, InlineObject type) {
        super(element, type);
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRowHeights(int[] rowHeights) {
        this.rowHeights = rowHeights;
    }

    /** Whether the table continues beyond the handle's bounds. */
    public void setPartial(boolean partial) {
        this.partial = partial;
    }

    public java.awt.Rectangle getBounds() {
        return new java.awt.Rectangle(x, y, width, height);
    }

    public int[] getRowHeights() {
        return rowHeights;
    }

    public boolean isPartial() {
        return partial;
    }
}
