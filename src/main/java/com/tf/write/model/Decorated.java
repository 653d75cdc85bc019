package com.tf.write.model;

import java.awt.Shape;

/** A view that maps a text range to the shape it covers (for underline-style decorations). */
public interface Decorated {
    Shape modelToView(int p0, Direction b0, int p1, Direction b1, Shape alloc);
}
