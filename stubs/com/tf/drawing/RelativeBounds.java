// Stands in for the drawing engine's relative bounds: a group child's bounds as fractions of its group.
package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class RelativeBounds implements ShapeBounds {

	private final Rectangle2D fraction;

	public RelativeBounds(Rectangle2D fraction) {
		this.fraction = fraction;
	}

	public Rectangle toAbsolute(Rectangle parent) {
		return new Rectangle(
				(int) Math.round(parent.x + fraction.getX() * parent.width),
				(int) Math.round(parent.y + fraction.getY() * parent.height),
				(int) Math.round(fraction.getWidth() * parent.width),
				(int) Math.round(fraction.getHeight() * parent.height));
	}
}
