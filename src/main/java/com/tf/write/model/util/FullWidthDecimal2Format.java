package com.tf.write.model.util;

/**
 * decimal format that uses Double-Byte digits. (0, 1, 2, ... , 9)
 */
public final class FullWidthDecimal2Format extends FullWidthDecimalFormat{
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getName()
     */
    public String getName() {
        // Output is inherited from FullWidthDecimalFormat; only the name differs.
        return "decimal-full-width2";
    }
}
