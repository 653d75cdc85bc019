/*
 * Turns a whole number into a repeated-letter label. The remainder modulo 26 picks the letter, and
 * each further full 26 adds one more copy, so values run a, b, …, z, aa, bb, …. Subclasses reuse
 * format and only change the name or the case.
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

public class AlphabeticFormat extends NumberingFormat {
    public static final int minValue = 0;
    /**
     * 780 allows at most 30 copies of one letter; for example, 780 gives thirty 'z'.
     */
    public static final int maxValue = 26 * 30;
    /**
     * Index 0 holds 'z' because a remainder of 0 stands for the 26th letter.
     */
    private static final char[] letters = {
        'z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i','j', 'k', 'l', 'm', 'n',
        'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y',
    };
    private static final int letterCount = 26;
    
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#format(double)
     */
    public String format(double value) throws FieldException {
        int intValue = (int) Math.round(value);
        // Comparing the int cast with the long rounding rejects values too large for int.
        // Fractions are rounded, not rejected, and 0 passes and yields an empty string.
        if (intValue != Math.round(value) || intValue < minValue || intValue > maxValue) {
            throw new FieldException(1, FieldException.INVALID_VALUE);
        }
        
        StringBuffer buff = new StringBuffer();
        
        int num = intValue / letterCount;
        int left = intValue % letterCount;
        
        // For 27, num is 1 and left is 1, so two passes give "aa". For 52, num is 2 and left is 0,
        // so two passes give "zz".
        for (int i = 0; i < num + (left > 0 ? 1 : 0); i++) {
            buff.append(letters[left]);
        }
        
        return buff.toString();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getName()
     */
    public String getName() {
        return "alphabetic";
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getSample()
     */
    public String getSample() {
        return "a, b, c, \u2026";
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
