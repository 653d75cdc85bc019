/*
 * Formats exactly like ZodiacNumbering and reports only its own format name.
 */
package com.tf.write.model.util;

public final class TraditionalZodiacNumbering extends ZodiacNumbering {

	public String getName() {
		return "ideograph-zodiac-traditional";
	}
}
