package com.tf.write.model.util;

/**
 * Uses IrohaNumbering's table unchanged; only the reported name differs.
 */
public final class FullWidthIroha extends IrohaNumbering {

	public String getName() {
		return "iroha-full-width";
	}
}
