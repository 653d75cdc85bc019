package com.tf.write.util;

/** Font size conversion under the name the style manager uses. */
public final class Converter {
    private Converter() {
    }

    /** A font size in tenths of a half point, in points. */
    public static float toFontSize(float tenthHalfPoints) {
        return tenthHalfPoints / 20f;
    }
}
