package com.tf.write.model.view5.view;

import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.LayoutBox;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;

/** The short rule above the notes of a column, drawn through the middle of its box. */
public class NoteSeparatorView extends ChildView {
    public NoteSeparatorView(LayoutBox layout, LineInfoTable table) {
        super(layout, table);
    }

    public void paint(PaintContext pc, Shape alloc) {
        Rectangle r = alloc.getBounds();
        pc.setColor(Color.BLACK);
        pc.drawLine(r.x, r.y + r.height / 2, r.x + r.width, r.y + r.height / 2);
    }
}
