package com.tf.common.manager;

/**
 * Stands in for the outside text resolver: expands the "@@NAME@@" placeholders of a text the same
 * way as AppInfo.
 */
public final class TextResolver {

	private TextResolver() {
	}

	public static String resolve(String text) {
		return AppInfo.resolve(text);
	}
}
