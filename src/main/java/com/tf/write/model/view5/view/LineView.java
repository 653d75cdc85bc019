/*
 * Paints a page as white paper, outlined in gray on screen but not when printing, then lets the
 * composite paint its children over it.
 */
package com.tf.write.model.view5.view;

import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.LayoutBox;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;

/** One page (LayoutLine): white paper with its header, body columns and footer on it. */
public class LineView extends CompositeView {
    public LineView(LayoutBox layout, LineInfoTable table) {
        super(layout, table);
        initChildren();
    }

    public void paint(PaintContext pc, Shape alloc) {
        Rectangle r = alloc.getBounds();
        pc.setColor(Color.WHITE);
        pc.fillRect(r.x, r.y, r.width, r.height);
        if (!pc.isPrinting()) {
            pc.setColor(Color.GRAY);
            pc.drawRect(r.x, r.y, r.width, r.height);
        }
        // Called last so the children are drawn over the white fill.
        super.paint(pc, alloc);
    }
}
