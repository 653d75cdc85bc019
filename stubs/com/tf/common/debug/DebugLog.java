package com.tf.common.debug;

import com.tf.common.manager.ApplicationManager;

/**
 * Stands in for the outside debug log: lines go to standard error when the application runs with
 * debugging on (ApplicationManager.isDebugEnabled()).
 */
public final class DebugLog {

	private DebugLog() {
	}

	public static void log(String message) {
		if (ApplicationManager.isDebugEnabled()) {
			System.err.println("[log] " + message);
		}
	}
}
