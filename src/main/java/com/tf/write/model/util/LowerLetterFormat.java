package com.tf.write.model.util;

/**
 * Lower-case latin letter format.
 */
public final class LowerLetterFormat extends AlphabeticFormat {
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getName()
     */
    public String getName() {
        // Output is inherited from AlphabeticFormat; only the name differs.
        return "lower-letter";
    }
}
