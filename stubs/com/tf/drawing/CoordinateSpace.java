// Stands in for the drawing engine's coordinate space: a group's child coordinates (origin and size).
package com.tf.drawing;

import java.awt.Rectangle;

public class CoordinateSpace {

	private final int originX;
	private final int originY;
	private final int width;
	private final int height;

	public CoordinateSpace(int originX, int originY, int width, int height) {
		this.originX = originX;
		this.originY = originY;
		this.width = width;
		this.height = height;
	}

	public int getOriginX() {
		return originX;
	}

	public int getOriginY() {
		return originY;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Maps a child x coordinate into the rectangle r. */
	public double toX(int x, Rectangle r) {
		return r.x + (width == 0 ? 0 : (x - originX) * (double) r.width / width);
	}

	/** Maps a child y coordinate into the rectangle r. */
	public double toY(int y, Rectangle r) {
		return r.y + (height == 0 ? 0 : (y - originY) * (double) r.height / height);
	}
}
