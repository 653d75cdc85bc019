package com.tf.write;

/**
 * The font sizes the size lists offer, in points, and the default file extension.
 */
public final class FontSizes {
    public static final int[] SIZES = {8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72};
    public static final String DEFAULT_EXTENSION = ".doc";

    private FontSizes() {
    }
}
