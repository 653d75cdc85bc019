package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/** A row of a table: its cells with their x offsets and widths, its height. */
public class RowLayout extends RowBox {
    private final int index;

    public RowLayout(Element row, int index) {
        super(row, row.getStartOffset(), row.getEndOffset());
        this.index = index;
    }

    /** The row's index among the table's children. */
    public int getIndex() {
        return index;
    }

    public int getHeight() {
        return height;
    }

    public int getCellCount() {
        return getChildCount();
    }

    public CellLayout getCell(int i) {
        return i >= 0 && i < getChildCount() ? (CellLayout) getChild(i) : null;
    }

    public int getCellOffset(int i) {
        return getChild(i).x;
    }

    public int getCellSize(int i) {
        return getChild(i).width;
    }

    /** A row with no cells (a row-end only). */
    public boolean isBlank() {
        return getChildCount() == 0;
    }
}
