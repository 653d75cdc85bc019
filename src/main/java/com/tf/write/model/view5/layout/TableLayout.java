package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;
import com.tf.write.model.TableGrid;

import java.awt.Dimension;
import java.util.ArrayList;

/**
 * A table (or the part of it on a page): its rows at their offsets, its column layouts and grid,
 * border width, cell gap, the floating layouts over it and its margins (edges: top, bottom, left,
 * right).
 */
public class TableLayout extends LayoutBox {
    public int[] edges = new int[4];
    public Dimension leftEdge = new Dimension();
    public Dimension topEdge = new Dimension();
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
        super(table, table.getStartOffset(), table.getEndOffset());
        this.grid = grid;
        this.borderWidth = borderWidth;
        this.gap = gap;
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

    public ColumnLayout[] getChildLayouts() {
        return columns.toArray(new ColumnLayout[columns.size()]);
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
