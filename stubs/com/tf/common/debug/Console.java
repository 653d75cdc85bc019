package com.tf.common.debug;

/**
 * Stands in for the outside diagnostic console: messages go to standard error while it is
 * enabled, which the system property tfo.console switches on.
 */
public final class Console {

	public static boolean enabled = Boolean.getBoolean("tfo.console");

	private Console() {
	}

	public static void log(String message) {
		if (enabled) {
			System.err.println(message);
		}
	}
}
