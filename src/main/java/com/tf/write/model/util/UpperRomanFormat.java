package com.tf.write.model.util;

/**
 * Upper-case roman numeral format.
 */
public final class UpperRomanFormat extends UpperRomanBaseFormat {
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getName()
     */
    public String getName() {
        // Output is inherited from UpperRomanBaseFormat; only the name differs.
        return "upper-roman";
    }
}
