/*
 * Produces the same letter labels as AlphabeticFormat in upper case, keeping its range and its
 * errors.
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * Upper-case latin alphabetic format.
 */
public class UpperAlphabeticFormat extends AlphabeticFormat {
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#format(double)
     */
    public final String format(double value) throws FieldException {
        // The range check and letter choice stay in the parent: 27 becomes "aa" there and "AA"
        // here. Making this final stops subclasses from changing it.
        String format = super.format(value);
        return format.toUpperCase();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getName()
     */
    public String getName() {
        return "ALPHABETIC";
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getSample()
     */
    public final String getSample() {
        return "A, B, C, \u2026";
    }
}
