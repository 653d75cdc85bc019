package com.tf.io;

import java.io.File;

/**
 * Stands in for the outside file handle of the editor's file layer: a java.io.File over the path
 * the user chose.
 */
public class XFile {

	private final File file;

	public XFile(String path) {
		this.file = new File(path);
	}

	public File getFile() {
		return file;
	}

	public String getPath() {
		return file.getPath();
	}

	public String getName() {
		return file.getName();
	}

	public boolean exists() {
		return file.exists();
	}
}
