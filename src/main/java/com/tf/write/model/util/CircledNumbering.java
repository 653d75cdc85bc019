/*
 * Formats 1 through 10 as single characters from a consecutive run that starts at FIRST_CHAR, and
 * writes any other value as plain decimal digits. Fractions are rounded first, and negative or
 * out-of-int results throw FieldException.
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

public class CircledNumbering extends NumberingFormat {
	public static final int MIN_VALUE = 0;
	public static final int MAX_VALUE = Integer.MAX_VALUE;

	private static final char FIRST_CHAR = 0x2460;

	public final String format(double num) throws FieldException {
		int val = (int)Math.round(num);
		if (val != Math.round(num) || val < MIN_VALUE || val > MAX_VALUE) {
			throw new FieldException(1, FieldException.INVALID_VALUE);
		}
		if (val > 0 && val <= 10) {
			// Value 1 maps to FIRST_CHAR and 10 to FIRST_CHAR + 9; 0 and 11 fall through to
			// digits.
			return Character.toString((char) (FIRST_CHAR + val - 1));
		}

		return Integer.toString(val);
	}

	public String getName() {
		return "GB3";
	}

	public final String getSample() {
		return "\u2460, \u2461, \u2462 \u2026"; //①, ②, ③ …
	}

	public long getMin() {
		return 0;
	}

	public long getMax() {
		return 2147483647;
	}

}
