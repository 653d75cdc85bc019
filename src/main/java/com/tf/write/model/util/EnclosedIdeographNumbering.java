/*
 * Formats exactly like ParenthesizedIdeographNumbering and reports only its own format name.
 */
package com.tf.write.model.util;

/**
 *	Parenthesized ideographs
 */
public final class EnclosedIdeographNumbering extends ParenthesizedIdeographNumbering {

	public String getName() {
		return "ideograph-enclosed-circle";
	}
}
