/*
 * Formats exactly like CircledNumbering and reports only its own format name.
 */
package com.tf.write.model.util;

public final class ChineseEnclosedCircleNumbering extends CircledNumbering {

	public String getName() {
		return "decimal-enclosed-circle-chinese";
	}
}
