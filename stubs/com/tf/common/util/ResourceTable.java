package com.tf.common.util;

import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * Stands in for the outside resource table that template loaders read control texts from: a
 * ResourceBundle over the bundle it is made from.
 */
public class ResourceTable extends ResourceBundle {

	public ResourceTable(ResourceBundle base) {
		setParent(base);
	}

	protected Object handleGetObject(String key) {
		return null;
	}

	public Enumeration<String> getKeys() {
		return parent.getKeys();
	}
}
