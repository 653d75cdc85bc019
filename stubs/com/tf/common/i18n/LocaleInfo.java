package com.tf.common.i18n;

import java.util.Locale;

/**
 * Stands in for the outside locale information. The system locale is the one the Java runtime
 * started with (user.language, user.country); the UI locale is the display locale; the
 * application locale is the current default locale.
 */
public final class LocaleInfo {

	/** Besides the US and the UK, the locale whose documents default to Letter paper. */
	public static final Locale LETTER_PAPER_LOCALE = Locale.CANADA;

	private static final Locale SYSTEM_LOCALE = new Locale(System.getProperty("user.language", ""),
			System.getProperty("user.country", ""), System.getProperty("user.variant", ""));

	private LocaleInfo() {
	}

	public static Locale getSystemLocale() {
		return SYSTEM_LOCALE;
	}

	public static Locale getUILocale() {
		return Locale.getDefault(Locale.Category.DISPLAY);
	}

	public static Locale getApplicationLocale() {
		return Locale.getDefault();
	}

	public static Locale getLocale() {
		return getApplicationLocale();
	}

	/** Languages written in a right-to-left or complex (Indic, Thai and related) script. */
	public static boolean isComplexScript(Locale locale) {
		if (locale == null) {
			return false;
		}
		switch (locale.getLanguage()) {
		case "ar": case "he": case "iw": case "yi": case "fa": case "ur": case "ps": case "sd":
		case "syr": case "dv": case "th": case "lo": case "km": case "my": case "bo":
		case "hi": case "mr": case "ne": case "sa": case "bn": case "pa": case "gu": case "or":
		case "ta": case "te": case "kn": case "ml": case "si":
			return true;
		default:
			return false;
		}
	}
}
