package com.tf.common.swing;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Stands in for the outside icon read from a class-path resource (paths as in IconLoader). A
 * missing image gives null.
 */
public class ResourceIcon extends ImageIcon {

	private ResourceIcon(URL url) {
		super(url);
	}

	public static Icon load(String path, Class<?> anchor) {
		URL url = IconLoader.find(path, anchor);
		return url == null ? null : new ResourceIcon(url);
	}
}
