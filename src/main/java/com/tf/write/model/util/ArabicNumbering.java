/*
 * Rounds a number to the nearest whole value and writes it as decimal digits, so 2.5 gives "3" and
 * -1.2 gives "-1". A rounded result outside MIN_VALUE..MAX_VALUE throws FieldException.
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * Arabic numerals
 */
public class ArabicNumbering extends NumberingFormat {
    public static final long MIN_VALUE = Integer.MIN_VALUE;
    /**
     * The L suffix makes the arithmetic long, so the result is 4294967295 instead of an int
     * overflow.
     */
    public static final long MAX_VALUE = Integer.MAX_VALUE * 2L + 1L;

    public final String format(double num) throws FieldException {
    	// The range is checked on the long result of rounding.
    	long val = Math.round (num);
    	if (val < MIN_VALUE || val > MAX_VALUE) {
    		throw new FieldException(1, FieldException.INVALID_VALUE);
    	}

        return Long.toString(val);
    }

    public String getName() {
    		return "Arabic";
    }
    
    public final String getSample() {
    	return "1, 2, 3, \u2026"; //1, 2, 3, …
    }

	public long getMin() {
		return MIN_VALUE;
	}

	public long getMax() {
		return MAX_VALUE;
	}
}
