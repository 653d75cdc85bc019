// Stands in for the outside filter's client bounds: the rectangle a host document gives a shape.
package com.tf.writefilter.drawing;

import java.awt.Rectangle;

import com.tf.drawing.ClientBounds;

public class ClientBoundsImpl implements ClientBounds {
	private final Rectangle bounds = new Rectangle();

	public ClientBoundsImpl() {
	}

	public ClientBoundsImpl(Rectangle bounds) {
		setBounds(bounds);
	}

	public void setBounds(Rectangle bounds) {
		this.bounds.setBounds(bounds);
	}

	/** A copy, so callers may change it. */
	public Rectangle getBounds() {
		return new Rectangle(bounds);
	}

	public int getX() {
		return bounds.x;
	}

	public int getY() {
		return bounds.y;
	}

	public int getWidth() {
		return bounds.width;
	}

	public int getHeight() {
		return bounds.height;
	}
}
