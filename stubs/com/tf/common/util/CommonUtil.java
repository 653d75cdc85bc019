package com.tf.common.util;

/**
 * Stands in for the outside platform and feature switches. Each switch can be set by the system
 * property tfo.NAME (true/false); without it the default below applies.
 */
public final class CommonUtil {

	private CommonUtil() {
	}

	private static boolean flag(String name, boolean defaultValue) {
		String value = System.getProperty("tfo." + name);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	/** Menus show no mnemonic hints such as "(D)": the Mac convention. */
	public static boolean hidesMnemonics() {
		return flag("hideMnemonics", isMac());
	}

	/** The document caret catches up with the model when the editor loses focus. */
	public static boolean isCaretSyncEnabled() {
		return flag("caretSync", true);
	}

	/** Keyboard-layout locales (Mac layouts such as "UserDefined-35") map to language locales. */
	public static boolean isLocaleMappingEnabled() {
		return flag("localeMapping", isMac());
	}

	public static boolean isMac() {
		return OSUtil.getOSType() == 2;
	}

	public static boolean isMacOS() {
		return isMac();
	}

	public static boolean isPdfExportDisabled() {
		return flag("pdfExportDisabled", false);
	}

	/** Dialog tabs are laid out again after a tab switch. */
	public static boolean isRelayoutNeeded() {
		return flag("relayout", false);
	}

	/** Restricted mode limits the export formats (SVG only when isSvgExportAllowed()). */
	public static boolean isRestrictedMode() {
		return flag("restricted", false);
	}

	public static boolean isSvgExportAllowed() {
		return flag("svgExport", true);
	}

	public static boolean isThemeSupported() {
		return flag("theme", true);
	}
}
