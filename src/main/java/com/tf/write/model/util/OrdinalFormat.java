/*
 * Appends an English ordinal suffix to the decimal form of a rounded number. The suffix is chosen
 * by the last digit, with 11 to 13 forced to "th". Values from Integer.MIN_VALUE up to 4294967295
 * are accepted.
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * Ordinal format.  1st, 2nd, 3rd, 4th...
 */
public final class OrdinalFormat extends NumberingFormat{
    /** the minimum value */
    public static final long minValue = Integer.MIN_VALUE;

    /** the maximum value */
    public static final long maxValue = 4294967295L;

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#format(double)
     */
    public final String format(double value) throws FieldException {
        long longValue = Math.round(value);
        // Rounding goes to long, so values above the int range, up to 4294967295, are kept intact
        // rather than cast.
        if (longValue < minValue || longValue > maxValue) {
            throw new FieldException(1, FieldException.INVALID_VALUE);
        }

        long number = longValue;
        int last = (int) (number % 10);

        // 11, 12 and 13 take "th"
        int lastTwo = (int) (number % 100);
        if (lastTwo >= 11 && lastTwo <= 13) {
            // Setting last to 0 sends the teens to the default branch. 112 has lastTwo 12 and
            // gives "112th", while 122 has lastTwo 22 and last 2, giving "122nd".
            last = 0;
        }

        switch (last) {
        case 1:
            return Long.toString(number) + "st";
        case 2:
            return Long.toString(number) + "nd";
        case 3:
            return Long.toString(number) + "rd";
        default:
            // Any other last digit, such as the 0 in 20, gives "th".
            return Long.toString(number) + "th";
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getName()
     */
    public String getName() {
        return "Ordinal";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getSample()
     */
    public String getSample() {
        return "1st, 2nd, 3rd \u2026";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getMin()
     */
    public long getMin() {
        return minValue;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getMax()
     */
    public long getMax() {
        return maxValue;
    }
}
