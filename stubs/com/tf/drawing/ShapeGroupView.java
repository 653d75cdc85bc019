// A plain stand-in for the drawing engine's group view: renders a group and hosts the views of its children,
// placing each child within the group's on-screen bounds.
package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

public class ShapeGroupView extends ShapeRenderer implements DrawingHost {

	private final Map<DrawingShape, ShapeView> childViews = new HashMap<>();

	public ShapeGroupView(GroupShape group, DrawingHost host) {
		super(group, host);
	}

	/** The view of a shape inside this group (at any depth). */
	public ShapeView getViewFor(DrawingShape shape) {
		return childViews.computeIfAbsent(shape, s -> new ShapeRenderer(s, this));
	}

	public Rectangle2D getShapeBounds2D(DrawingShape shape) {
		Rectangle group = getContainer().getShapeBounds2D(getShape()).getBounds();
		return ShapePainter.map(ShapePainter.modelBounds(shape), ShapePainter.modelBounds(getShape()), group);
	}

	public void dispose() {
		for (ShapeView v : childViews.values()) {
			v.dispose();
		}
		childViews.clear();
		super.dispose();
	}
}
