package com.tf.common.manager;

/**
 * Stands in for the outside manager of the running application. One instance describes how the
 * application runs: a desktop application, or an applet-style host (AppletManager) when the
 * system property tfo.applet is true. The switches read system properties: tfo.debug (debug
 * output, off), tfo.embedded (runs inside another host window; on for an applet host) and
 * tfo.gradient (theme gradients on panels, on).
 */
public class ApplicationManager {

	private static ApplicationManager instance;

	protected ApplicationManager() {
	}

	public static synchronized ApplicationManager getInstance() {
		if (instance == null) {
			instance = Boolean.getBoolean("tfo.applet") ? new AppletManager() : new ApplicationManager();
		}
		return instance;
	}

	public static boolean isDebugEnabled() {
		return Boolean.getBoolean("tfo.debug");
	}

	public static boolean isEmbedded() {
		return flag("tfo.embedded", getInstance() instanceof AppletManager);
	}

	public static boolean isGradientEnabled() {
		return flag("tfo.gradient", true);
	}

	static boolean flag(String property, boolean defaultValue) {
		String value = System.getProperty(property);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}
}
