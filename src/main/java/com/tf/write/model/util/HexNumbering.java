/*
 * Formats a whole number from 0 to 32767 as uppercase hexadecimal with no prefix or padding, so
 * 255 gives "FF" and 4096 gives "1000". Negative, larger or non-int results throw FieldException.
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * Hexadecimal letters
 */
public final class HexNumbering extends NumberingFormat {
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 32767;

    public final String format(double num) throws FieldException {
        int val = (int)Math.round(num);

        if (val != Math.round(num) || val < MIN_VALUE || val > MAX_VALUE) {
            throw new FieldException(1, FieldException.INVALID_VALUE);
        }

        // Integer.toHexString produces lowercase digits, hence the upper-casing below.
        String formatted = Integer.toHexString(val);

        return formatted.toUpperCase();
    }
    
    public final String getName() {
        return "Hex";
    }

    public final String getSample() {
        return "hex \u2026"; //hex …
    }

	public long getMin() {
		return MIN_VALUE;
	}

	public long getMax() {
		return MAX_VALUE;
	}
}
