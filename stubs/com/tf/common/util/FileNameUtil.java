package com.tf.common.util;

/**
 * Stands in for the outside file-name helper: the extension of a file name, without the dot.
 */
public final class FileNameUtil {

	private FileNameUtil() {
	}

	/** Returns "doc" for "c:\\a\\b.doc", "" for a name without extension, null for null. */
	public static String getExtension(String fileName) {
		if (fileName == null) {
			return null;
		}
		int sep = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
		int dot = fileName.lastIndexOf('.');
		return dot > sep ? fileName.substring(dot + 1) : "";
	}
}
