package com.tf.write.model.view5.utils;

class PooledFontKey extends FontKey {

	/**
	 * Private so that instances are only created through the pool.
	 */
	private PooledFontKey() {
		super();
	}

	/**
	 * The marker is never read; FontKeyPool passes null.
	 */
	PooledFontKey(ConstructorMarker marker) {
		this();
	}
}
