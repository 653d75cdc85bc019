package com.tf.write.model.view5.view;

import com.tf.write.model.AttributeMap;
import com.tf.write.model.BorderInfo;
import com.tf.write.model.BorderSet2;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.CellLayout;
import com.tf.write.model.view5.layout.LayoutBox;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * A table cell: a frame of its lines and nested tables. Its borders are the cell's own, else the
 * table's, or a thin line on each side when neither has any; no edge is drawn between the parts of
 * a vertically merged cell.
 */
public class TableCellView extends FrameView {
    public TableCellView(LayoutBox layout, LineInfoTable table) {
        super(layout, table);
    }

    public int getSize(int axis) {
        return getSpan(axis);
    }

    public void paintBorders(PaintContext pc, Rectangle r) {
        // the cell's own borders only, not those it would take from the table through its attributes
        AttributeMap attrs = getElement().getAttributes();
        BorderSet2 set = attrs.isDefined(ModelProperties.BORDERS) ? ModelProperties.getBorders(attrs) : null;
        CellLayout cell = (CellLayout) getLayout();
        Stroke old = pc.getStroke();
        if (!cell.isMergedAbove()) {
            paintSide(pc, border(set, 0), r.x, r.y, r.x + r.width, r.y);
        }
        paintSide(pc, border(set, 1), r.x, r.y, r.x, r.y + r.height);
        if (!cell.isMergedBelow()) {
            paintSide(pc, border(set, 2), r.x, r.y + r.height, r.x + r.width, r.y + r.height);
        }
        paintSide(pc, border(set, 3), r.x + r.width, r.y, r.x + r.width, r.y + r.height);
        pc.setStroke(old);
    }

    /**
     * The cell's own border of side; else the table's: its edge, or the inside line between rows
     * (4) or columns (5). A single line when neither the cell nor the table has borders.
     */
    private BorderInfo border(BorderSet2 set, int side) {
        if (set != null && set.borders != null && side < set.borders.length && set.borders[side] != null) {
            return set.borders[side];
        }
        Element cell = getElement();
        Element row = cell.getParentElement();
        Element table = row == null ? null : row.getParentElement();
        if (set == null && (table == null || ModelProperties.getBorders(table.getAttributes()) == null)) {
            return new BorderInfo(1, 4);
        }
        if (table == null) {
            return null;
        }
        boolean edge = side == 0 ? table.getElement(0) == row
                : side == 2 ? table.getElement(table.getElementCount() - 1) == row
                : side == 1 ? row.getElement(0) == cell : row.getElement(row.getElementCount() - 1) == cell;
        return edge ? null : ModelProperties.getBorder(table.getAttributes(), side % 2 == 0 ? 4 : 5);
    }

    private static void paintSide(PaintContext pc, BorderInfo b, int x1, int y1, int x2, int y2) {
        if (b == null || b.style == 0) {
            return;
        }
        pc.setColor(b.color == null ? Color.BLACK : b.color);
        pc.setStroke(pc.getBorderStroke(b));
        pc.drawLine(x1, y1, x2, y2);
    }
}
