/*
 * Spells a non-negative whole number digit by digit with Korean characters, one character per
 * decimal digit, under the name korean-digital. The sample is built from the same digit table, so
 * it stays in step with format.
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * Digital Korean Number 
 */
public final class KoreanDigitalFormat extends NumberingFormat {
    /** the minimum value */
    public static final int minValue = 0;
    
    /** the maximum value */
    public static final int maxValue = Integer.MAX_VALUE;
    
    /** The digits */
    private static final char[] digits = {
        //0	1	2	3	4
        0xC601, 0xC77C, 0xC774, 0xC0BC, 0xC0AC,
        //5	6	7	8	9
        0xC624, 0xC721, 0xCE60, 0xD314, 0xAD6C,
    };
    
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#format(double)
     */
    public final String format(double value) throws FieldException {
        long longValue = Math.round(value);
        // The long comparison rejects values beyond Integer.MAX_VALUE, so the int cast below
        // cannot wrap.
        if(longValue < minValue || longValue > maxValue) {
            throw new FieldException(1, FieldException.INVALID_VALUE);
        }
        
        int number = (int) longValue;
        int index = 0;
        int digitValue = 0;
        StringBuffer result = new StringBuffer();
        
        // Each pass divides by ten, inserts the last digit's character at the front and stops once
        // the quotient is zero. For 40 this gives digits[0], then digits[4] before it; 7 gives
        // only digits[7], and 0 gives digits[0].
        do {
            digitValue = number / 10;
            index = number % 10;	// get last digit
            number = digitValue;
            result.insert(0, digits[index]);
        } while(digitValue != 0);
        
        return result.toString();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getName()
     */
    public String getName() {
        return "korean-digital";
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getSample()
     */
    public final String getSample() {
        // Shows the characters for 1, 2 and 3, followed by an ellipsis.
        return new StringBuffer().append(digits[1]).append(", ").append(digits[2])
                .append(", ").append(digits[3]).append(", ").append('\u2026').toString();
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
