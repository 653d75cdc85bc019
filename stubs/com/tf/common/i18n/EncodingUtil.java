package com.tf.common.i18n;

import java.nio.charset.Charset;

/**
 * Stands in for the outside encoding helper: the platform's default charset name, used for plain
 * text files.
 */
public final class EncodingUtil {

	private EncodingUtil() {
	}

	public static String getDefaultEncoding() {
		return Charset.defaultCharset().name();
	}
}
