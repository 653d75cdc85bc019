// Stands in for the drawing engine's transform helper: the matrix of a shape about a centre.
package com.tf.drawing.util;

import java.awt.geom.AffineTransform;

import com.tf.drawing.DrawingShape;

public final class TransformUtils {

	private TransformUtils() {
	}

	/** Rotation by the shape's angle (degrees, clockwise on screen) then its flips, about (cx, cy). */
	public static AffineTransform createTransform(DrawingShape shape, double cx, double cy) {
		AffineTransform t = AffineTransform.getRotateInstance(Math.toRadians(shape.getRotation()), cx, cy);
		if (shape.isFlipHorizontal() || shape.isFlipVertical()) {
			t.translate(cx, cy);
			t.scale(shape.isFlipHorizontal() ? -1 : 1, shape.isFlipVertical() ? -1 : 1);
			t.translate(-cx, -cy);
		}
		return t;
	}
}
