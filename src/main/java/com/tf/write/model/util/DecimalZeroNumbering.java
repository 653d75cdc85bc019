/*
 * Formats a number as decimal, with one leading zero below ten. Values outside 0 to
 * Integer.MAX_VALUE are rejected with a FieldException.
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * Decimal numbers with a leading zero below ten: 01, 02, ..., 10, 11.
 */
public final class DecimalZeroNumbering extends NumberingFormat {
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = Integer.MAX_VALUE;

    public String format(double num) throws FieldException {
        // Rounded first, so 9.6 gives "10", 3.2 gives "03" and 0 gives "00".
        long val = Math.round(num);
        if (val < MIN_VALUE || val > MAX_VALUE) {
            throw new FieldException(1, FieldException.INVALID_VALUE);
        }
        return val < 10 ? "0" + val : Long.toString(val);
    }

    public String getName() {
        return "decimal-zero";
    }

    public String getSample() {
        return "01, 02, 03, \u2026";
    }

    public long getMin() {
        return MIN_VALUE;
    }

    public long getMax() {
        return MAX_VALUE;
    }
}
