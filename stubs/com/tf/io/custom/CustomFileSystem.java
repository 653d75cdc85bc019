package com.tf.io.custom;

import com.tf.common.util.CommonFileUtils;

/**
 * Stands in for the outside custom file system that serves remote documents. A path belongs to
 * the local file system unless it is a remote URL (see CommonFileUtils.isRemotePath).
 */
public final class CustomFileSystem {

	private CustomFileSystem() {
	}

	public static boolean isLocal(String path) {
		return path != null && !CommonFileUtils.isRemotePath(path);
	}
}
