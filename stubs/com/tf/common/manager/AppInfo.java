package com.tf.common.manager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the outside application-information service. The project asks it for texts that
 * hold "@@NAME@@" placeholders (such as "@@TFWRITE@@", the application's title for message boxes);
 * each placeholder is replaced by the system property tfo.app.NAME, or else by the application's
 * title (system property tfo.app.title, "Write" by default). Other text comes back unchanged.
 */
public final class AppInfo {

	private static final Pattern PLACEHOLDER = Pattern.compile("@@([A-Za-z0-9_]+)@@");

	private AppInfo() {
	}

	public static String getString(String text) {
		return resolve(text);
	}

	public static String getText(String text) {
		return resolve(text);
	}

	public static String getValue(String text) {
		return resolve(text);
	}

	/** Same lookup as getString (called by TablePropertiesDialog for the message-box title). */
	public static String a(String text) {
		return resolve(text);
	}

	public static String resolve(String text) {
		if (text == null || text.indexOf("@@") < 0) {
			return text;
		}
		String title = System.getProperty("tfo.app.title", "Write");
		Matcher m = PLACEHOLDER.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(System.getProperty("tfo.app." + m.group(1), title)));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
