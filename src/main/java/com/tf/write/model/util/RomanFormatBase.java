/*
 * Writes a number as lower-case roman numerals by greedy subtraction over paired value and symbol
 * tables, after rounding it and rejecting results outside 1 to 3999 with a FieldException; the
 * getters report the format's name, sample and range.
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * Lower-case roman numerals: i, ii, iii, iv, ...
 */
public class RomanFormatBase extends NumberingFormat {
    public static final int MIN_VALUE = 1;
    public static final int MAX_VALUE = 3999;

    /**
     * Kept largest first and index-aligned with SYMBOLS; the subtractive pairs let the loop emit
     * them directly.
     */
    private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    private static final String[] SYMBOLS = {"m", "cm", "d", "cd", "c", "xc", "l", "xl", "x", "ix", "v", "iv", "i"};

    public String format(double num) throws FieldException {
        long val = Math.round(num);
        if (val < MIN_VALUE || val > MAX_VALUE) {
            throw new FieldException(1, FieldException.OUT_OF_RANGE);
        }
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < VALUES.length; i++) {
            // Example: 1994 yields m, cm, xc, iv.
            for (; val >= VALUES[i]; val -= VALUES[i]) {
                result.append(SYMBOLS[i]);
            }
        }
        return result.toString();
    }

    public String getName() {
        return "roman";
    }

    public String getSample() {
        return "i, ii, iii, \u2026";
    }

    public long getMin() {
        return MIN_VALUE;
    }

    public long getMax() {
        return MAX_VALUE;
    }
}
