package com.tf.write.model;

import java.util.ArrayList;

/**
 * Table cells by grid column: a cell's first column is the row's grid-before count plus the
 * spans of the cells before it in its row.
 */
final class TableCells {
    private TableCells() {
    }

    /** The grid column where the cell starts. */
    static int getColumnIndex(Element cell) {
        Element row = cell.getParentElement();
        int col = ModelProperties.getGridBefore(row.getAttributes());
        for (int i = 0; i < row.getElementCount(); i++) {
            Element c = row.getElement(i);
            if (c == cell) {
                return col;
            }
            col += ModelProperties.getGridSpan(c.getAttributes());
        }
        return col;
    }

    /** The cell of the row covering grid column col, or its last cell when none does. */
    static Element getCellAtColumn(Element row, int col) {
        int at = ModelProperties.getGridBefore(row.getAttributes());
        Element c = null;
        for (int i = 0; i < row.getElementCount(); i++) {
            c = row.getElement(i);
            at += ModelProperties.getGridSpan(c.getAttributes());
            if (col < at) {
                return c;
            }
        }
        return c;
    }

    /** The cells of the row that overlap the grid columns start..end (end excluded). */
    static Element[] getCellsInColumns(Element row, int start, int end) {
        ArrayList<Element> cells = new ArrayList<Element>();
        int col = ModelProperties.getGridBefore(row.getAttributes());
        for (int i = 0; i < row.getElementCount(); i++) {
            Element c = row.getElement(i);
            int next = col + ModelProperties.getGridSpan(c.getAttributes());
            if (col < end && next > start) {
                cells.add(c);
            }
            col = next;
        }
        return cells.toArray(new Element[cells.size()]);
    }
}
