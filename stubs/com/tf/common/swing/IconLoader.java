package com.tf.common.swing;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Stands in for the outside icon loader. Paths name class-path resources from the root, with or
 * without a leading '/'; the anchor class supplies the class loader. A missing image gives null.
 */
public final class IconLoader {

	private IconLoader() {
	}

	public static Icon getIcon(String path, Class<?> anchor) {
		URL url = find(path, anchor);
		return url == null ? null : new ImageIcon(url);
	}

	public static Icon loadIcon(String path, Class<?> anchor) {
		return getIcon(path, anchor);
	}

	static URL find(String path, Class<?> anchor) {
		return anchor.getResource(path.startsWith("/") ? path : "/" + path);
	}
}
