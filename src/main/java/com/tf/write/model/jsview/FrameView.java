package com.tf.write.model.jsview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.View;

import com.tf.write.model.Element;

/** Normal-view text frame: its paragraphs stacked top to bottom inside a grey outline. */
public class FrameView extends StackView {

    public FrameView(Element elem) {
        super(elem, View.Y_AXIS);
    }

    public void paintContent(Graphics g, Shape shape) {
        super.paintContent(g, shape);
        Rectangle r = shape.getBounds();
        Color old = g.getColor();
        g.setColor(Color.GRAY);
        g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
        g.setColor(old);
    }
}
