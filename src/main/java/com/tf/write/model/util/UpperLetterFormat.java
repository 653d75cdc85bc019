package com.tf.write.model.util;

/**
 * Upper-case latin letter format.
 */
public final class UpperLetterFormat extends UpperAlphabeticFormat {
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getName()
     */
    public String getName() {
        // Output is inherited from UpperAlphabeticFormat; only the name differs.
        return "upper-letter";
    }
}
