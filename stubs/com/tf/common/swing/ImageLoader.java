package com.tf.common.swing;

import javax.swing.Icon;

/**
 * Stands in for the outside Swing image loader; loads icons as IconLoader does.
 */
public final class ImageLoader {

	private ImageLoader() {
	}

	public static Icon loadIcon(String path, Class<?> anchor) {
		return IconLoader.getIcon(path, anchor);
	}
}
