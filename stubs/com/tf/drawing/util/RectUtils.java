// Stands in for the drawing engine's rectangle helper.
package com.tf.drawing.util;

import java.awt.geom.Rectangle2D;

public final class RectUtils {

	private RectUtils() {
	}

	/** Grows the rectangle by d on every side. */
	public static void grow(Rectangle2D r, double d) {
		r.setFrame(r.getX() - d, r.getY() - d, r.getWidth() + 2 * d, r.getHeight() + 2 * d);
	}
}
