package com.tf.write.model.view5.view;

import com.tf.write.model.BorderInfo;
import com.tf.write.model.BorderSet2;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.CellLayout;
import com.tf.write.model.view5.layout.LayoutBox;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * A table cell: a frame of its lines and nested tables. Its borders are the cell's own, or a thin
 * line on each side when it has none; no edge is drawn between the parts of a vertically merged
 * cell.
 */
public class TableCellView extends FrameView {
    public TableCellView(LayoutBox layout, LineInfoTable table) {
        super(layout, table);
    }

    public int getSize(int axis) {
        return getSpan(axis);
    }

    public void paintBorders(PaintContext pc, Rectangle r) {
        BorderSet2 set = ModelProperties.getBorders(getElement().getAttributes());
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

    private static BorderInfo border(BorderSet2 set, int side) {
        if (set == null || set.borders == null) {
            return new BorderInfo(1, 4);
        }
        return side < set.borders.length ? set.borders[side] : null;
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
