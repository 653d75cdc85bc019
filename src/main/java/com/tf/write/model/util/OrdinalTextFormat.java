package com.tf.write.model.util;

/**
 * A class that is identical to OrdinalWords except for the name.
 */
public final class OrdinalTextFormat extends OrdinalWordsFormat {

    /** Returns the name of the format */
    public String getName() {
        // Same string as the "ordinal-text" key in findFormatByStyle and formatInt.
        return "ordinal-text";
    }
 
}
