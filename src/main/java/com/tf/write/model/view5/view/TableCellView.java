package com.tf.write.model.view5.view;

import com.tf.write.model.BorderInfo;
import com.tf.write.model.BorderSet2;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.ShadeSettings;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.LayoutBox;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * A table cell: its shading, its lines and its borders (the cell's own borders, or a thin line
 * on each side when it has none).
 */
public class TableCellView extends CompositeView {
    public TableCellView(LayoutBox layout, LineInfoTable table) {
        super(layout, table);
        initChildren();
    }

    public int getSize(int axis) {
        return getSpan(axis);
    }

    public void paint(PaintContext pc, Shape alloc) {
        Rectangle r = alloc.getBounds();
        ShadeSettings shade = ModelProperties.getShade(getElement().getAttributes());
        if (shade != null && !ShadeSettings.isNone(shade)) {
            ShadePainter.fill(pc, r, shade);
        }
        super.paint(pc, alloc);
        BorderSet2 set = ModelProperties.getBorders(getElement().getAttributes());
        Stroke old = pc.getStroke();
        paintSide(pc, border(set, 0), r.x, r.y, r.x + r.width, r.y);
        paintSide(pc, border(set, 1), r.x, r.y, r.x, r.y + r.height);
        paintSide(pc, border(set, 2), r.x, r.y + r.height, r.x + r.width, r.y + r.height);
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
