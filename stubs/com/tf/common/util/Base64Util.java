package com.tf.common.util;

import java.util.Base64;

/**
 * Stands in for the outside Base64 helper; hands on to java.util.Base64. The MIME decoder skips
 * the line breaks and indentation found in Base64 text taken from XML.
 */
public final class Base64Util {

	private Base64Util() {
	}

	public static byte[] decode(String text) {
		return Base64.getMimeDecoder().decode(text);
	}
}
