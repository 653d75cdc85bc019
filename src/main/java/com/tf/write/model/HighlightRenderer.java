package com.tf.write.model;

import java.awt.Graphics;
import java.awt.Shape;

/** A highlight painted view by view; returns the area it painted. */
public interface HighlightRenderer extends HighlightStyle {
    Shape paintLayer(Graphics g, int p0, int p1, Shape bounds, DocumentContext context, RenderView view);
}
