/*
 * Recycles FontKey objects for short-lived lookups through one static instance. obtain pops the
 * last released key or makes a new PooledFontKey, and release resets a PooledFontKey and pushes it
 * back.
 */
package com.tf.write.model.view5.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>A pool class to supply a FontKey.</p>
 * <p>Released keys are reset and reused instead of creating new instances.</p>
 */
public class FontKeyPool {
	
	private static FontKeyPool instance = new FontKeyPool();

	private static FontKeyPool getInstance() {
		return instance;
	}

	private List pool = new ArrayList(11);

	private FontKeyPool() {
	}

	private void clearPool() {
		synchronized (this) {
			pool.clear();
		}
	}

	public static FontKey obtain() {
		return getInstance().take();
	}

	public static void release(FontKey object) {
		getInstance().giveBack(object);
	}

	private FontKey take() {
		synchronized (this) {
			int i = pool.size();
			if (i > 0) {
				return (FontKey) pool.remove(i - 1);
			}
		}

		return new PooledFontKey(null);
	}

	/**
	 * A released key is reset and may be handed to the next obtain caller, so it must not be used
	 * or kept as a map key after release.
	 */
	private void giveBack(FontKey object) {
		if (object instanceof PooledFontKey) {
			synchronized (this) {
				object.reset();
				pool.add(object);
			}
		}
	}

}
