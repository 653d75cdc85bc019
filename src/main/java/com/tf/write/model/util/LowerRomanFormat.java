package com.tf.write.model.util;

/**
 * Lower-case roman numeral format.
 */
public final class LowerRomanFormat extends RomanFormatBase {
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getName()
     */
    public String getName() {
        // Output comes from RomanFormatBase; only the name differs.
        return "lower-roman";
    }
}
