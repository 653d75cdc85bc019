package com.tf.write.model.view5.format;

import com.tf.write.model.AttributeMap;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.PreferredWidth;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.AvailableWidth;
import com.tf.write.model.view5.layout.LayoutContext;
import com.tf.write.model.view5.layout.LineLayout;
import com.tf.write.model.view5.layout.RowBox;
import com.tf.write.model.view5.layout.TableBox;
import com.tf.write.model.view5.layout.TableCellBox;
import com.tf.write.model.view5.utils.TableNavigator;

/**
 * Formats a table: each row's cells side by side (their preferred widths, the rest shared out
 * equally), each cell's paragraphs as lines inside its margins, the row as high as its tallest
 * cell.
 */
public final class TableFormatter {
    private static final int DEFAULT_CELL_MARGIN = 108;

    private TableFormatter() {
    }

    /** Rows that do not fit in maxHeight (> 0) are left out; null when not even one row fits. */
    public static TableBox formatTable(Element table, int maxHeight, int width, LineInfoTable lineInfo,
            LayoutContext context, AvailableWidth available, Object state, boolean repeatHeader) {
        TableBox box = new TableBox(table, table.getStartOffset(), table.getStartOffset(), 0);
        int y = 0;
        for (int r = 0; r < table.getElementCount(); r++) {
            Element row = table.getElement(r);
            if (!TableNavigator.hasTag(row, TableNavigator.rowTag)) {
                continue;
            }
            RowBox rowBox = formatRow(row, width, lineInfo, context);
            if (maxHeight > 0 && y + rowBox.height > maxHeight && box.getChildCount() > 0) {
                break;
            }
            rowBox.y = y;
            y += rowBox.height;
            box.addChild(rowBox);
        }
        if (box.getChildCount() == 0) {
            return null;
        }
        box.width = width;
        box.height = y;
        return box;
    }

    /** One table row across width. */
    public static RowBox formatRow(Element row, int width, LineInfoTable lineInfo, LayoutContext context) {
        int cells = 0;
        int fixed = 0;
        int unsized = 0;
        for (int c = 0; c < row.getElementCount(); c++) {
            Element cell = row.getElement(c);
            if (TableNavigator.hasTag(cell, TableNavigator.cellTag)) {
                cells++;
                int w = preferredWidth(cell);
                fixed += w;
                unsized += w == 0 ? 1 : 0;
            }
        }
        int share = unsized == 0 ? 0 : Math.max(0, width - fixed) / unsized;
        RowBox rowBox = new RowBox(row, row.getStartOffset(), row.getStartOffset());
        int x = 0;
        int height = 0;
        int column = 0;
        for (int c = 0; c < row.getElementCount(); c++) {
            Element cell = row.getElement(c);
            if (!TableNavigator.hasTag(cell, TableNavigator.cellTag)) {
                continue;
            }
            int w = preferredWidth(cell);
            if (w == 0) {
                w = share;
            }
            TableCellBox cellBox = formatCell(cell, column++, w, lineInfo, context);
            cellBox.x = x;
            x += w;
            height = Math.max(height, cellBox.height);
            rowBox.addChild(cellBox);
        }
        for (int i = 0; i < rowBox.getChildCount(); i++) {
            rowBox.getChild(i).height = height;
        }
        rowBox.width = x;
        rowBox.height = height;
        rowBox.setMaxWidth(width);
        return rowBox;
    }

    /** The width a cell's text is laid out in when its row spans width: the cell's share less its side margins. */
    public static int getCellTextWidth(Element cell, int width) {
        Element row = cell.getParentElement();
        int fixed = 0;
        int unsized = 0;
        for (int c = 0; row != null && c < row.getElementCount(); c++) {
            if (TableNavigator.hasTag(row.getElement(c), TableNavigator.cellTag)) {
                int w = preferredWidth(row.getElement(c));
                fixed += w;
                unsized += w == 0 ? 1 : 0;
            }
        }
        int w = preferredWidth(cell);
        if (w == 0) {
            w = unsized == 0 ? 0 : Math.max(0, width - fixed) / unsized;
        }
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

    /** The cell's paragraphs as lines inside its left and right margins. */
    private static TableCellBox formatCell(Element cell, int column, int width, LineInfoTable lineInfo,
            LayoutContext context) {
        int left = margin(cell.getAttributes(), 1);
        int right = margin(cell.getAttributes(), 3);
        TableCellBox box = new TableCellBox(cell, cell.getStartOffset(), cell.getStartOffset(), column, 1, width);
        box.width = width;
        int inner = Math.max(1, width - left - right);
        int y = 0;
        int end = cell.getEndOffset();
        for (int offset = cell.getStartOffset(); offset < end;) {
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
        box.setRange(cell.getStartOffset(), cell.getEndOffset());
        return box;
    }
}
