/*
 * Maps a non-negative whole number to one of fourteen Korean initial-consonant jamo, cycling
 * through the list, and writes 0 as the digit "0". The other methods report the name, a sample and
 * the 0 to Integer.MAX_VALUE range.
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * Korean initial consonant (chosung) format with fourteen symbols.
 */
public final class ChosungFormat extends NumberingFormat {
    /** the minimum value */
    public static final int minValue = 0;
    
    /** the maximum value */
    public static final int maxValue = Integer.MAX_VALUE;
    
    /** The Jamos */
    private static final char[] jamos = {
        0x3131, 0x3134, 0x3137, 0x3139, 0x3141,
        0x3142, 0x3145, 0x3147, 0x3148, 0x314A,
        0x314B, 0x314C, 0x314D, 0x314E,
    };
    
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#format(double)
     */
    public final String format(final double value) throws FieldException {
        int intVal = (int) Math.round(value);
        
        // Rounded values beyond the int range change when cast, so the comparison with the long
        // rounding rejects them.
        if (intVal != Math.round(value) || intVal < minValue || intVal > maxValue) {
            throw new FieldException(1, FieldException.INVALID_VALUE);
        }
        
        String result = null;
        
        // Zero has no jamo, so it is written as the ASCII digit.
        if(intVal == 0) {
            result = "0";
        } else {
            int index = intVal % jamos.length;
            
            // Maps the cycle 1..14 onto indices 0..13. For 14 the remainder is 0, which becomes 14
            // and selects the last jamo; 15 selects the first jamo again.
            if(index == 0) {
                index = jamos.length;
            }
            
            // A nonzero value always yields one character, so values that share a remainder, such
            // as 1 and 15, format the same.
            result = String.valueOf(jamos[index - 1]);
        }
        
        return result;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getName()
     */
    public final String getName() {	
        return "Chosung";
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getSample()
     */
    public final String getSample() {
        return "\u3131, \u3134, \u3137 \u2026";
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
