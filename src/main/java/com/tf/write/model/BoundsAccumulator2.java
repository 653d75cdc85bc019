/*
 * Collects the screen area painted for one highlight item by merging each painted shape into the
 * x, y, width and height fields.
 */
package com.tf.write.model;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

class BoundsAccumulator2 extends HighlightInfo2 {
  private final ItemList2 owner;
  int x, y, width, height;
  BoundsAccumulator2(ItemList2 item) {
    super(item);
    owner = item;
  }
  void includeShape(Shape s) {
    if (s == null) {
    	return;
    }
    Rectangle r;
    if (s instanceof Rectangle) {
      r = (Rectangle)s;
    }
    else {
      r = s.getBounds();
    }
    // Zero width or height counts as empty, so the new rectangle replaces it; otherwise the union
    // is taken, e.g. (10,10,20,20) plus (0,5,10,10) gives (0,5,30,25).
    if (width == 0 || height == 0) {
      x = r.x;
      y = r.y;
      width = r.width;
      height = r.height;
    }
    else {
      width = Math.max(x + width, r.x + r.width);
      height = Math.max(y + height, r.y + r.height);
      x = Math.min(x, r.x);
      width -= x;
      y = Math.min(y, r.y);
      height -= y;
    }
  }
  void paintSegment(Graphics g, int p0, int p1,
                           Shape bounds, DocumentContext c, RenderView constraints) {
    int start = getStart();
    int end = getEnd();
    // Clamps the requested range to the item's own start and end before painting.
    p0 = Math.max(start, p0);
    p1 = Math.min(end, p1);
    includeShape(((HighlightRenderer)style).paintLayer(g, p0, p1, bounds, c, constraints));
  }
}
