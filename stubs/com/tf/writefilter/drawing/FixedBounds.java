// Stands in for the outside filter's fixed shape bounds: a rectangle that does not depend on the
// parent.
package com.tf.writefilter.drawing;

import java.awt.Rectangle;

public class FixedBounds implements com.tf.drawing.ShapeBounds {
	private final Rectangle bounds;

	public FixedBounds(Rectangle bounds) {
		this.bounds = new Rectangle(bounds);
	}

	/** A new Rectangle is returned, so callers may change it. */
	public Rectangle getBounds() {
		return new Rectangle(bounds);
	}

	public int getWidth() {
		return bounds.width;
	}

	public int getHeight() {
		return bounds.height;
	}

	public Rectangle toAbsolute(Rectangle parent) {
		return getBounds();
	}
}
