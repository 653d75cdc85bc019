package com.tf.common.awt;

/**
 * Stands in for the outside screen helper: the screen resolution in pixels per inch.
 */
public final class ScreenUtil {

	private ScreenUtil() {
	}

	public static int getScreenResolution() {
		return ScreenMetrics.dpi();
	}
}
