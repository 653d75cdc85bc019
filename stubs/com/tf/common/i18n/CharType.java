package com.tf.common.i18n;

/**
 * Stands in for the outside character-category lookup: the Unicode general category of a
 * character (the Character.getType constants).
 */
public final class CharType {

	private CharType() {
	}

	public static int getType(char c) {
		return Character.getType(c);
	}
}
