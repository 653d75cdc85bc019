package com.tf.write.model;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * An item of an ItemList painted view by view; x, y, width and height collect the union of the
 * areas painted for it, so that removing or moving it repaints just that area.
 */
class BoundsAccumulator extends HighlightInfo {
    int x, y, width, height;

    BoundsAccumulator(ItemList owner) {
        super(owner);
    }

    /** Paints the part of the item inside p0..p1 that the view shows, and adds it to the bounds. */
    void paintClipped(Graphics g, int p0, int p1, Shape bounds, DocumentContext c, RenderView view) {
        p0 = Math.max(getStart(), p0);
        p1 = Math.min(getEnd(), p1);
        Shape s = ((HighlightRenderer) style).paintLayer(g, p0, p1, bounds, c, view);
        if (s == null) {
            return;
        }
        Rectangle r = s instanceof Rectangle ? (Rectangle) s : s.getBounds();
        if (width == 0 || height == 0) {
            x = r.x;
            y = r.y;
            width = r.width;
            height = r.height;
        } else {
            Rectangle u = new Rectangle(x, y, width, height).union(r);
            x = u.x;
            y = u.y;
            width = u.width;
            height = u.height;
        }
    }
}
