package com.tf.write.model.util;

/**
 * Base class for DBNUM1 formats.
 */
public abstract class DbNum1BaseFormat extends NumberingFormat {
    /**
     * the minimum value
     */
    public static final int minValue = 0;

    /**
     * the maximum value
     */
    public static final int maxValue = Integer.MAX_VALUE;

    /**
     * The shared name for DBNUM1 subclasses. The range constants above are checked by each
     * subclass.
     */
    public String getName() {
        return "DBNUM1";
    }

}
