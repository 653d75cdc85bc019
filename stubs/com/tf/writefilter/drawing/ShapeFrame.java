// Stands in for the outside filter's anchor of a floating shape: its frame on the page.
package com.tf.writefilter.drawing;

import java.awt.Rectangle;

public class ShapeFrame extends DrawingAnchor {

	public ShapeFrame(Rectangle frame) {
		super(frame);
	}

	/** A copy, so callers may change it. */
	public Rectangle getBounds() {
		return new Rectangle(frame);
	}

	public int getX() {
		return frame.x;
	}
}
