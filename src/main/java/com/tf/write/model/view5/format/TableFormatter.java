package com.tf.write.model.view5.format;

import com.tf.write.model.AttrOps;
import com.tf.write.model.AttributeMap;
import com.tf.write.model.BorderInfo;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.PreferredWidth;
import com.tf.write.model.TableGrid;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.AvailableWidth;
import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.model.view5.layout.LayoutContext;
import com.tf.write.model.view5.layout.LineLayout;
import com.tf.write.model.view5.layout.RowBox;
import com.tf.write.model.view5.layout.RowLayout;
import com.tf.write.model.view5.layout.TableCellBox;
import com.tf.write.model.view5.layout.TableLayout;
import com.tf.write.model.view5.utils.TableNavigator;

/**
 * Formats a table: each row's cells side by side on the table's grid (a cell as wide as the grid
 * columns it spans; without a grid, their preferred widths and the rest shared out equally), each
 * cell's paragraphs as lines inside its margins, the row as high as its tallest cell or the height
 * set for it. Vertically merged cells are marked so that no edge is drawn between their parts.
 */
public final class TableFormatter {
    private static final int DEFAULT_CELL_MARGIN = 108;

    private TableFormatter() {
    }

    /** Rows that do not fit in maxHeight (> 0) are left out; null when not even one row fits. */
    public static TableLayout formatTable(Element table, int maxHeight, int width, LineInfoTable lineInfo,
            LayoutContext context, AvailableWidth available, Object state, boolean repeatHeader) {
        TableLayout box = createTable(table, -1);
        int y = 0;
        for (int r = 0; r < table.getElementCount(); r++) {
            Element row = table.getElement(r);
            if (!TableNavigator.hasTag(row, TableNavigator.rowTag)) {
                continue;
            }
            RowLayout rowBox = formatRow(row, width, lineInfo, context);
            if (maxHeight > 0 && y + rowBox.height > maxHeight && box.getChildCount() > 0) {
                break;
            }
            addRow(box, rowBox);
            y += rowBox.height;
        }
        return box.getChildCount() == 0 ? null : box;
    }

    /** The part of table on a page, starting with the row of index firstRow (no rows yet). */
    public static TableLayout createTable(Element table, int firstRow) {
        BorderInfo side = ModelProperties.getBorder(table.getAttributes(), 1);
        TableLayout box = new TableLayout(table, ModelProperties.getTableGrid(table.getAttributes()),
                Math.max(1, side == null ? 0 : side.borderWidth), 0);
        box.setFirstColumn(Math.max(0, firstRow));
        int start = firstRow > 0 && firstRow < table.getElementCount() ? table.getElement(firstRow).getStartOffset() : table.getStartOffset();
        box.setRange(start, start);
        return box;
    }

    /**
     * The left edge of table in a column of width: centred or right aligned, else at its indent
     * less its first cell's left margin (so that the cell text lines up with the text around it).
     */
    public static int getTableOffset(Element table, RowLayout row, int width) {
        int align = ModelProperties.getTableAlignment(table.getAttributes());
        if (align == 1 || align == 2) {
            return Math.max(0, width - row.width) / (align == 1 ? 2 : 1);
        }
        PreferredWidth indent = ModelProperties.getTableIndent(table.getAttributes());
        int margin = row.getChildCount() == 0 ? 0 : ((TableCellBox) row.getChild(0)).margins.left;
        return (indent != null && indent.getType() == PreferredWidth.TYPE_DXA ? indent.getValue() : 0) - margin;
    }

    /** Appends row below the rows of table. */
    public static void addRow(TableLayout table, RowLayout row) {
        row.y = table.getRowCount() == 0 ? table.getSpecialRowHeight() : table.getTotalHeight();
        table.addRow(row);
        table.addChild(row);
        table.width = Math.max(table.width, row.width);
        table.height = row.y + row.height;
        table.setRange(table.getChildCount() == 1 ? row.getStartOffset() : table.getStartOffset(), row.getEndOffset());
    }

    /** One table row across width. */
    public static RowLayout formatRow(Element row, int width, LineInfoTable lineInfo, LayoutContext context) {
        Element table = row.getParentElement();
        TableGrid grid = table == null ? null : ModelProperties.getTableGrid(table.getAttributes());
        int index = table == null ? 0 : table.getElementIndex(row.getStartOffset());
        RowLayout rowBox = new RowLayout(row, index);
        int x = 0;
        int height = 0;
        int column = ModelProperties.getGridBefore(row.getAttributes());
        // the first cell starts past the grid columns before it
        for (int i = 0; grid != null && i < column && i < grid.getColumnCount(); i++) {
            x += grid.getColumnWidth(i);
        }
        for (int c = 0; c < row.getElementCount(); c++) {
            Element cell = row.getElement(c);
            if (!TableNavigator.hasTag(cell, TableNavigator.cellTag)) {
                continue;
            }
            int span = Math.max(1, AttrOps.getGridSpan(cell.getAttributes()));
            int w = cellWidth(cell, grid, column, span, width);
            TableCellBox cellBox = formatCell(cell, column, span, w, lineInfo, context);
            boolean above = AttrOps.getVerticalMerge(cell.getAttributes()) == 2;
            int below = index + 1;
            while (table != null && below < table.getElementCount() && isMergedAt(table.getElement(below), column)) {
                below++;
            }
            cellBox.setMerged(above, below > index + 1);
            cellBox.setIndex(below);
            cellBox.x = x;
            x += w;
            column += span;
            height = Math.max(height, cellBox.height);
            rowBox.addChild(cellBox);
        }
        // a row height set (w:trHeight) holds at least (rule 0) or exactly (rule 1)
        int set = ModelProperties.getHeight(row.getAttributes());
        if (set > 0) {
            height = ModelProperties.getHeightRule(row.getAttributes()) == 1 ? set : Math.max(height, set);
        }
        for (int i = 0; i < rowBox.getChildCount(); i++) {
            rowBox.getChild(i).height = height;
        }
        rowBox.width = x;
        rowBox.height = height;
        rowBox.setMaxWidth(width);
        rowBox.setRange(row.getStartOffset(), row.getEndOffset());
        return rowBox;
    }

    /** Whether row's cell at grid column continues a vertical merge. */
    private static boolean isMergedAt(Element row, int column) {
        int at = ModelProperties.getGridBefore(row.getAttributes());
        for (int c = 0; c < row.getElementCount() && at <= column; c++) {
            Element cell = row.getElement(c);
            if (at == column) {
                return AttrOps.getVerticalMerge(cell.getAttributes()) == 2;
            }
            at += Math.max(1, AttrOps.getGridSpan(cell.getAttributes()));
        }
        return false;
    }

    /** The width of cell: its grid columns, else its preferred width, else an equal share of width. */
    private static int cellWidth(Element cell, TableGrid grid, int column, int span, int width) {
        if (grid != null && column + span <= grid.getColumnCount()) {
            int w = 0;
            for (int i = column; i < column + span; i++) {
                w += grid.getColumnWidth(i);
            }
            if (w > 0) {
                return w;
            }
        }
        int w = preferredWidth(cell);
        if (w > 0) {
            return w;
        }
        Element row = cell.getParentElement();
        int fixed = 0;
        int unsized = 0;
        for (int c = 0; row != null && c < row.getElementCount(); c++) {
            if (TableNavigator.hasTag(row.getElement(c), TableNavigator.cellTag)) {
                int pw = preferredWidth(row.getElement(c));
                fixed += pw;
                unsized += pw == 0 ? 1 : 0;
            }
        }
        return unsized == 0 ? 0 : Math.max(0, width - fixed) / unsized;
    }

    /** The width a cell's text is laid out in when its row spans width: the cell's width less its side margins. */
    public static int getCellTextWidth(Element cell, int width) {
        Element row = cell.getParentElement();
        Element table = row == null ? null : row.getParentElement();
        TableGrid grid = table == null ? null : ModelProperties.getTableGrid(table.getAttributes());
        int column = row == null ? 0 : ModelProperties.getGridBefore(row.getAttributes());
        for (int c = 0; row != null && c < row.getElementCount() && row.getElement(c) != cell; c++) {
            column += Math.max(1, AttrOps.getGridSpan(row.getElement(c).getAttributes()));
        }
        int w = cellWidth(cell, grid, column, Math.max(1, AttrOps.getGridSpan(cell.getAttributes())), width);
        return Math.max(1, w - margin(cell.getAttributes(), 1) - margin(cell.getAttributes(), 3));
    }

    private static int preferredWidth(Element cell) {
        PreferredWidth pw = ModelProperties.getPreferredWidth(cell.getAttributes());
        return pw != null && pw.getType() == PreferredWidth.TYPE_DXA ? pw.getValue() : 0;
    }

    private static int margin(AttributeMap attrs, int side) {
        PreferredWidth pw = ModelProperties.getCellMargin(attrs, side);
        return pw != null && pw.getType() == PreferredWidth.TYPE_DXA ? pw.getValue() : DEFAULT_CELL_MARGIN;
    }

    /** The cell's paragraphs as lines inside its left and right margins, and its nested tables. */
    private static TableCellBox formatCell(Element cell, int column, int span, int width, LineInfoTable lineInfo,
            LayoutContext context) {
        int left = margin(cell.getAttributes(), 1);
        int right = margin(cell.getAttributes(), 3);
        TableCellBox box = new TableCellBox(cell, column, span, width);
        box.width = width;
        box.leftEdge.size = left;
        box.edges[2] = right;
        box.leftMargin.width = left;
        box.rightMargin.width = right;
        box.margins.left = left;
        box.margins.right = right;
        int inner = Math.max(1, width - left - right);
        int y = 0;
        int end = cell.getEndOffset();
        for (int offset = cell.getStartOffset(); offset < end;) {
            Element nested = TableNavigator.findSiblingByTag(cell, offset, TableNavigator.tableTag);
            if (nested != null && nested != cell && TableNavigator.findAncestorByTag(nested, TableNavigator.cellTag) == cell) {
                TableLayout t = formatTable(nested, 0, inner, lineInfo, context, null, null, false);
                if (t != null) {
                    t.x = left;
                    t.y = y;
                    box.addChild(t);
                    y += t.height;
                }
                offset = Math.max(nested.getEndOffset(), offset + 1);
                continue;
            }
            Element block = TableNavigator.findSiblingByTag(cell, offset, TableNavigator.blockTag);
            if (block == null) {
                break;
            }
            LineLayout line = LineFormatter.formatLine(offset, inner, lineInfo, block, context, -1);
            RowBox lineRow = new RowBox(block, line.getStartOffset(), line.getEndOffset());
            lineRow.x = left;
            lineRow.y = y;
            lineRow.width = inner;
            lineRow.height = line.height;
            line.x = 0;
            line.y = 0;
            lineRow.addChild(line);
            box.addChild(lineRow);
            y += line.height;
            offset = Math.max(line.getEndOffset(), offset + 1);
        }
        box.height = y;
        return box;
    }
}
