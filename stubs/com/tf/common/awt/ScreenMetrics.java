package com.tf.common.awt;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Stands in for the outside screen metrics: the screen resolution in dots per inch, 96 when
 * there is no screen.
 */
public final class ScreenMetrics {

	private ScreenMetrics() {
	}

	public static int dpi() {
		return GraphicsEnvironment.isHeadless() ? 96 : Toolkit.getDefaultToolkit().getScreenResolution();
	}
}
