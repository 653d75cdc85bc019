package com.tf.common.debug;

import com.tf.common.manager.ApplicationManager;

/**
 * Stands in for the outside debug tracer: log and trace lines go to standard error when the
 * application runs with debugging on (ApplicationManager.isDebugEnabled()).
 */
public final class Debug {

	private Debug() {
	}

	public static void log(String message) {
		if (ApplicationManager.isDebugEnabled()) {
			System.err.println("[debug] " + message);
		}
	}

	public static void trace(String message) {
		if (ApplicationManager.isDebugEnabled()) {
			System.err.println("[trace] " + Thread.currentThread().getName() + ": " + message);
		}
	}
}
