// Stands in for the drawing engine's shape anchor: the frame a shape is anchored to.
package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public interface Anchor {

	Rectangle2D getFrame();

	/** The bounds of the shape inside the given allocation: the allocation itself for a plain anchor. */
	default Rectangle computeBounds(ShapeData shape, Rectangle alloc) {
		return new Rectangle(alloc);
	}
}
