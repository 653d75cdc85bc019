package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;
import com.tf.write.model.TableGrid;

import java.util.ArrayList;

/**
 * A table (or the part of it on a page): its rows at their offsets, its column layouts and grid,
 * border width, cell gap, the floating layouts over it and its margins (edges: top, bottom, left,
 * right).
 */
public class TableLayout extends TableBox {
    public int[] edges = new int[4];
    public Edge leftEdge = new Edge();
    public Edge topEdge = new Edge();
    private final ArrayList<RowLayout> rows = new ArrayList<RowLayout>();
    private final ArrayList<ColumnLayout> columns = new ArrayList<ColumnLayout>();
    private final ArrayList floatLayouts = new ArrayList();
    private final TableGrid grid;
    private final int borderWidth;
    private final int gap;
    private int firstColumn;
    private int yOffset;
    private RowLayout specialRow;

    public TableLayout(Element table, TableGrid grid, int borderWidth, int gap) {
        super(table, table.getStartOffset(), table.getEndOffset(), gap);
        this.grid = grid;
        this.borderWidth = borderWidth;
        this.gap = gap;
    }

    /** A frame without rows of its own (a cell): its content lies over start..end of element. */
    protected TableLayout(Element element, int start, int end) {
        super(element, start, end, 0);
        this.grid = null;
        this.borderWidth = 0;
        this.gap = 0;
    }

    /** The size of one edge of the frame (left or top: its border and margin). */
    public static class Edge {
        public int size;
    }

    public void addRow(RowLayout row) {
        rows.add(row);
    }

    public void addColumn(ColumnLayout column) {
        columns.add(column);
        addChild(column);
    }

    public int getRowCount() {
        return rows.size();
    }

    public RowLayout getRow(int i) {
        return i >= 0 && i < rows.size() ? rows.get(i) : null;
    }

    /** Top of row i; i == getRowCount() gives the bottom of the last row. */
    public int getRowOffset(int i) {
        if (i < rows.size()) {
            return rows.get(i).y;
        }
        RowLayout last = rows.isEmpty() ? null : rows.get(rows.size() - 1);
        return last == null ? 0 : last.y + last.height;
    }

    public int getTotalHeight() {
        return getRowOffset(rows.size());
    }

    /** The column layouts, or null when there are none. */
    public ColumnLayout[] getChildLayouts() {
        return columns.isEmpty() ? null : columns.toArray(new ColumnLayout[columns.size()]);
    }

    public ArrayList getFloatLayouts() {
        return floatLayouts;
    }

    public TableGrid getGrid() {
        return grid;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getGap() {
        return gap;
    }

    public int getFirstColumn() {
        return firstColumn;
    }

    public void setFirstColumn(int x) {
        firstColumn = x;
    }

    public int getYOffset() {
        return yOffset;
    }

    public void setYOffset(int y) {
        yOffset = y;
    }

    /** The header row repeated on this page part, or null. */
    public RowLayout getSpecialRow() {
        return specialRow;
    }

    public void setSpecialRow(RowLayout row) {
        specialRow = row;
    }

    public int getSpecialRowHeight() {
        return specialRow == null ? 0 : specialRow.height;
    }
}
