// Stands in for the drawing engine's child anchor: a group child's frame in the group's coordinate space.
package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class ChildAnchor implements Anchor {

	private final Rectangle2D frame;
	private final CoordinateSpace space;

	public ChildAnchor(Rectangle2D frame, CoordinateSpace space) {
		this.frame = frame;
		this.space = space;
	}

	public Rectangle2D getFrame() {
		return frame;
	}

	/** Maps the frame from the group's coordinate space into the group's bounds r. */
	public Rectangle resolve(Rectangle r) {
		double x1 = space.toX((int) frame.getMinX(), r);
		double y1 = space.toY((int) frame.getMinY(), r);
		double x2 = space.toX((int) frame.getMaxX(), r);
		double y2 = space.toY((int) frame.getMaxY(), r);
		return new Rectangle((int) Math.round(x1), (int) Math.round(y1),
				(int) Math.round(x2 - x1), (int) Math.round(y2 - y1));
	}

	public Rectangle computeBounds(ShapeData shape, Rectangle alloc) {
		return resolve(alloc);
	}
}
