// Stands in for the drawing engine's transform helper (the form with bounds rotation).
package com.tf.drawing.util;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import com.tf.drawing.DrawingShape;

public final class TransformUtil {

	private TransformUtil() {
	}

	public static AffineTransform createTransform(DrawingShape shape, double cx, double cy) {
		return TransformUtils.createTransform(shape, cx, cy);
	}

	public static boolean isRotated(double degrees) {
		return RotationUtil.isRotated(degrees);
	}

	/** Turns the bounds a quarter turn about their centre (width and height swap). */
	public static void rotateBounds(Rectangle r) {
		int cx = r.x + r.width / 2;
		int cy = r.y + r.height / 2;
		r.setBounds(cx - r.height / 2, cy - r.width / 2, r.height, r.width);
	}
}
