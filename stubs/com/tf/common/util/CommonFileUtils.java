package com.tf.common.util;

/**
 * Stands in for the outside file helpers. A path is remote when it is a URL whose scheme is not
 * "file" (http://host/a.doc, ftp://...); plain paths, UNC paths and file: URLs are local.
 */
public final class CommonFileUtils {

	private CommonFileUtils() {
	}

	public static boolean isRemoteFile(String path) {
		return isRemotePath(path);
	}

	public static boolean isRemotePath(String path) {
		if (path == null) {
			return false;
		}
		int colon = path.indexOf("://");
		// a one-letter scheme is a Windows drive letter, not a URL
		if (colon <= 1) {
			return false;
		}
		for (int i = 0; i < colon; i++) {
			char c = path.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '+' && c != '-' && c != '.') {
				return false;
			}
		}
		return !(colon == 4 && path.regionMatches(true, 0, "file", 0, 4));
	}
}
