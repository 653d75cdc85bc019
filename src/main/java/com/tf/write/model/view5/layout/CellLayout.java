package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/** A cell of a table row: its element, its index in the row, the grid columns it spans. */
public class CellLayout extends LayoutBox {
    public int spacing;
    private final int index;
    private final int span;

    public CellLayout(Element cell, int index, int span) {
        super(cell, cell.getStartOffset(), cell.getEndOffset());
        this.index = index;
        this.span = span;
    }

    public int getIndex() {
        return index;
    }

    public int getSpan() {
        return span;
    }
}
