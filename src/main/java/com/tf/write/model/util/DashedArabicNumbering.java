/*
 * Rounds the number to a long and wraps its decimal digits in dashes with a space on each side, so
 * 7 becomes "- 7 -" and -3 becomes "- -3 -". A rounded value outside Integer.MIN_VALUE to
 * 4294967295 throws FieldException.
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

public class DashedArabicNumbering extends NumberingFormat {
    public static final long MIN_VALUE = Integer.MIN_VALUE;
    public static final long MAX_VALUE = Integer.MAX_VALUE * 2L + 1L;

    private static final char DASH = '-';

    public final String format(double num) throws FieldException {
        long val = Math.round(num);
        // The range is checked on the long result of rounding.
        if (val < MIN_VALUE || val > MAX_VALUE) {
            throw new FieldException(1, FieldException.INVALID_VALUE);
        }

        // The order is fixed as dash, space, digits, space, dash, and NumberInDash inherits this
        // layout.
        StringBuffer buf = new StringBuffer();
        buf.append(DASH);
        buf.append(' ');
        buf.append(Long.toString(val));
        buf.append(' ');
        buf.append(DASH);

        return new String(buf);
    }

    public String getName() {
        return "ArabicDash";
    }

    public final String getSample() {
        return "- 1 -, - 2 -, - 3 -"; //- 1 -, - 2 -, - 3 -
    }

	public long getMin() {
		return MIN_VALUE;
	}

	public long getMax() {
		return MAX_VALUE;
	}
}
