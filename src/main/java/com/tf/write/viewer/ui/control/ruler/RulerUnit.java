package com.tf.write.viewer.ui.control.ruler;

import com.tf.write.util.UnitConverter;

/**
 * Conversion between model units (twips) and ruler pixels at scale 1.
 */
public final class RulerUnit {

    private RulerUnit() {
    }

    public static int toPixel(int twips) {
        return Math.round(UnitConverter.toPixel(twips));
    }

    public static int fromPixel(int pixels) {
        return UnitConverter.convert(pixels);
    }
}
