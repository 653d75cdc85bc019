package com.tf.write.model.util;

/**
 * Cardinal text numbering format.
 */
public final class CardinalTextFormat extends CardinalTextNumbering {
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getName()
     */
    public String getName() {
        // Formatting is inherited from CardinalTextNumbering; only the name is overridden here.
        return "cardinal-text";
    }
}
