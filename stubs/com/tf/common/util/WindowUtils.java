package com.tf.common.util;

import java.awt.Component;
import java.awt.Window;

/**
 * Stands in for the outside window helper: centres a window over another component (or on the
 * screen when there is none).
 */
public final class WindowUtils {

	private WindowUtils() {
	}

	public static void locateRelativeTo(Window window, Component relativeTo) {
		window.setLocationRelativeTo(relativeTo);
	}
}
