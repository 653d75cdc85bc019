/*
 * Writes a non-negative int in Korean digit characters, one character per decimal digit. It uses
 * the DBNUM1 name and the 0 to Integer.MAX_VALUE range inherited from DbNum1BaseFormat.
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * DBNUM1 format with Korean digits (1, 2, 3, ..., 9)
 */
public final class KoreanDbNum1Format extends DbNum1BaseFormat {
    /** the digits */
    private static final char[] digits = {
        //0		1		2		3		4
        0xC601, 0xC77C, 0xC774, 0xC0BC, 0xC0AC, 
        //5		6		7		8		9
        0xC624, 0xC721, 0xCE60, 0xD314, 0xAD6C, 
    };

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#format(double)
     */
    public final String format(double value) throws FieldException {
        long roundVal = Math.round(value);
        int intVal = (int) roundVal;

        // Comparing the int cast with the long rounding rejects values outside the int range
        // before the digit loop.
        if (intVal != roundVal || intVal < minValue || intVal > maxValue) {
            throw new FieldException(1, FieldException.INVALID_VALUE);
        }
        int number = intVal;
        int index = 0;

        StringBuffer result = new StringBuffer();

        // Peels digits from the right and inserts each at the front. For 205 this yields
        // digits[5], then digits[0] before it, then digits[2], spelling 2-0-5. The do-while gives
        // 0 a single digit.
        do {
            int div = number / 10;
            index = number % 10; // get last digit
            number = div;

            result.insert(0, digits[index]);
        } while (number != 0);

        return result.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getSample()
     */
    public String getSample() {
        return "\uC77C, \uC774, \uC0BC \u2026";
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
