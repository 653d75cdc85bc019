package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/**
 * A cell of a table row: its element, the grid columns it spans, and the index of the row below
 * its vertical merge (the next row its side edges reach).
 */
public class CellLayout extends CellBox {
    public int spacing;
    private int index;
    private boolean mergedAbove;
    private boolean mergedBelow;

    public CellLayout(Element cell, int gridColumn, int span, int width) {
        super(cell, cell.getStartOffset(), cell.getEndOffset(), gridColumn, span, width);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSpan() {
        return getColumnSpan();
    }

    /** Whether the cell continues the merged cell above it (it has no top edge). */
    public boolean isMergedAbove() {
        return mergedAbove;
    }

    /** Whether the cell below continues this one (it has no bottom edge). */
    public boolean isMergedBelow() {
        return mergedBelow;
    }

    public void setMerged(boolean above, boolean below) {
        mergedAbove = above;
        mergedBelow = below;
    }
}
