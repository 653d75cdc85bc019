package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * decimal format that uses half-width digits. (0, 1, 2, ... , 9)
 */
public final class HalfWidthDecimalFormat extends NumberingFormat {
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
        // Rounds to the nearest whole number, and NaN rounds to 0. A negative value keeps its
        // minus sign in the string passed to the converter.
        long longValue = Math.round(value);

        // check the range
        if (longValue < minValue || longValue > maxValue) {
            throw new FieldException(1, FieldException.INVALID_VALUE);
        }

        // integer
        long number = longValue;

        // convert the integer to string.
        String newFormat = NumberingFormats.HALF_WIDTH_DIGITS.convert(String.valueOf(number));

        return newFormat;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getName()
     */
    public String getName() {
        return "decimal-half-width";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getSample()
     */
    public final String getSample() {
        // The sample is taken from the same converter, so it matches the formatted output.
        return NumberingFormats.HALF_WIDTH_DIGITS.getSample();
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
