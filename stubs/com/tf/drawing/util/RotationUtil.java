// Stands in for the drawing engine's rotation helper.
package com.tf.drawing.util;

public final class RotationUtil {

	private RotationUtil() {
	}

	/** True when the angle in degrees is not a whole number of turns. */
	public static boolean isRotated(double degrees) {
		return AngleUtil.normalizeDegrees(degrees) != 0;
	}
}
