/*
 * Formats exactly as CircledNumberFormat does, with circled glyphs for 1 to 15 and decimal
 * otherwise, and differs only in the name it reports.
 */
package com.tf.write.model.util;

/**
 * Subclass of CircledNumberFormat
 */
public final class DecimalEnclosedCircleFormat extends CircledNumberFormat {
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getName()
     */
    public String getName() {
        return "decimal-enclosed-circle";
    }
}
