// Stands in for the drawing engine's angle helper.
package com.tf.drawing.util;

public final class AngleUtil {

	private AngleUtil() {
	}

	/** The angle brought into [0, 360). */
	public static double normalizeDegrees(double degrees) {
		return ((degrees % 360) + 360) % 360;
	}
}
