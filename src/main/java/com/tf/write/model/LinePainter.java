package com.tf.write.model;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;

/** Paints a line decoration (such as a spelling wave) under text ranges, segment by segment. */
public abstract class LinePainter {
    protected Color color;

    public abstract void paint(Graphics g, int p0, int p1, Shape bounds, DocumentContext context);

    public abstract Shape paintSegment(Graphics g, int p0, int p1, Shape bounds, DocumentContext context, Decorated view);
}
