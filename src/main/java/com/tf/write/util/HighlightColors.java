/*
 * Maps a highlight colour name to a Color by a case-insensitive linear search over two parallel
 * tables.
 */
package com.tf.write.util;

import java.awt.Color;

/** The text highlight colours by their XML names; null for "none" or an unknown name. */
public final class HighlightColors {
    /**
     * Each name pairs with the RGB value at the same index, so both arrays must keep the same
     * order and length.
     */
    private static final String[] NAMES = {"black", "blue", "cyan", "green", "magenta", "red", "yellow", "white",
        "darkBlue", "darkCyan", "darkGreen", "darkMagenta", "darkRed", "darkYellow", "darkGray", "lightGray"};
    private static final int[] RGB = {0x000000, 0x0000FF, 0x00FFFF, 0x00FF00, 0xFF00FF, 0xFF0000, 0xFFFF00, 0xFFFFFF,
        0x000080, 0x008080, 0x008000, 0x800080, 0x800000, 0x808000, 0x808080, 0xC0C0C0};

    private HighlightColors() {
    }

    public static Color forName(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            // A null name matches nothing, because equalsIgnoreCase(null) is false.
            if (NAMES[i].equalsIgnoreCase(name)) {
                return new Color(RGB[i]);
            }
        }
        return null;
    }
}
