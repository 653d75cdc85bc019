package com.tf.write.model.view5.utils;

import java.awt.FontMetrics;

/** Font measures in model units as the layout uses them. */
public final class FontUtils {
    private FontUtils() {
    }

    /** Height of a line in the font (ascent plus descent), in model units. */
    public static int getLineHeight(FontMetrics fm) {
        return TextWidthCalculator.getLineHeight(fm);
    }
}
