package com.tf.write.model.view5.view;

import com.tf.write.AppSettings;
import com.tf.write.model.Element;

import java.awt.Color;
import java.awt.Rectangle;

/** A mark in the text (an anchor or annotation point), drawn as a small tick when marks are shown. */
public class MarkView extends EmptyView {
    public MarkView(TextLineView line, Element element) {
        super(line, element);
    }

    public void paintContent(PaintContext pc, Rectangle alloc) {
        if (pc.isPrinting() || !AppSettings.showAllMarks) {
            return;
        }
        int x = alloc.x + (int) view.getWidthUntil(getStartOffset());
        int base = alloc.y + getBaselineOffset();
        pc.setColor(Color.GRAY);
        pc.drawLine(x, base - getAscent() / 2, x, base);
    }
}
