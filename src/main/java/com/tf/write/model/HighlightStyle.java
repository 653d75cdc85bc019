package com.tf.write.model;

import java.awt.Graphics;
import java.awt.Rectangle;

/** Paints a highlight over the text p0..p1 shown in bounds. */
public interface HighlightStyle {
    void paint(Graphics g, int p0, int p1, Rectangle bounds, DocumentContext context);
}
