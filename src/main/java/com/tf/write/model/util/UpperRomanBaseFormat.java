/*
 * Upper-cases whatever RomanFormatBase.format produces, under the name ROMAN with the sample I,
 * II, III. Subclasses such as UpperRomanFormat only rename it.
 */
package com.tf.write.model.util;

import com.tf.write.model.field.FieldException;

/**
 * Upper-case roman numeral format.
 */
public class UpperRomanBaseFormat extends RomanFormatBase {
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#format(double)
     */
    public final String format(double value) throws FieldException {
        // Any FieldException from the parent's range check propagates before the case change.
        String format = super.format(value);
        return format.toUpperCase();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getName()
     */
    public String getName() {
        return "ROMAN";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.write.model.util.NumberingFormat#getSample()
     */
    public String getSample() {
        return "I, II, III, \u2026";
    }
}
