package com.tf.write.model.view5.format;

import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.PreferredWidth;

/** The left and right margins of a table cell: its own, else the table's defaults (indexed by side). */
public final class CellMarginCalculator {
    private static final int LEFT = 1;
    private static final int RIGHT = 3;
    private static final int DEFAULT_MARGIN = 108;

    private CellMarginCalculator() {
    }

    /** {left, right}; defaults may be null or shorter than four sides. */
    public static PreferredWidth[] getMargins(Element cell, PreferredWidth[] defaults) {
        return new PreferredWidth[] {margin(cell, defaults, LEFT), margin(cell, defaults, RIGHT)};
    }

    private static PreferredWidth margin(Element cell, PreferredWidth[] defaults, int side) {
        PreferredWidth m = ModelProperties.getCellMargin(cell.getAttributes(), side);
        if (m == null && defaults != null && side < defaults.length) {
            m = defaults[side];
        }
        return m != null ? m : new PreferredWidth(DEFAULT_MARGIN, PreferredWidth.TYPE_DXA);
    }
}
