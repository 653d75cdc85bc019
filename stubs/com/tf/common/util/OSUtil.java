package com.tf.common.util;

import java.util.Locale;

/**
 * Stands in for the outside operating-system probe, read from the os.name system property.
 * getOSType(): 1 Windows, 2 Mac OS, 3 any other system.
 */
public final class OSUtil {

	private OSUtil() {
	}

	private static String osName() {
		return System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
	}

	public static int getOSType() {
		String os = osName();
		if (os.startsWith("windows")) {
			return 1;
		}
		if (os.startsWith("mac")) {
			return 2;
		}
		return 3;
	}

	public static boolean isMacOSX() {
		String os = osName();
		return os.startsWith("mac os x") || os.startsWith("macos");
	}

	/** Windows 95, 98 and Me, whose shell is command.com. */
	public static boolean isWindows9x() {
		String os = osName();
		return os.equals("windows 95") || os.equals("windows 98") || os.equals("windows me");
	}

	/** The Windows NT family (NT, 2000, XP and later), whose shell is cmd. */
	public static boolean isWindowsNT() {
		return getOSType() == 1 && !isWindows9x();
	}
}
