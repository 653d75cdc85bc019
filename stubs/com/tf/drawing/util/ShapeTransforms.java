// Stands in for the drawing engine's shape transform helper.
package com.tf.drawing.util;

import java.awt.geom.AffineTransform;

import com.tf.drawing.DrawingShape;

public final class ShapeTransforms {

	private ShapeTransforms() {
	}

	/** The shape's rotation and flips about (cx, cy). */
	public static AffineTransform getRotation(DrawingShape shape, double cx, double cy) {
		return TransformUtils.createTransform(shape, cx, cy);
	}
}
