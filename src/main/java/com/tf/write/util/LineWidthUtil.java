package com.tf.write.util;

/** Widths of drawn lines: a shape's line width in points as model units (twips). */
public final class LineWidthUtil {
    private LineWidthUtil() {
    }

    /** A line width in points, at the given zoom, in model units; never less than one unit for a visible line. */
    public static int toModel(float zoom, double points) {
        if (points <= 0) {
            return 0;
        }
        return Math.max(1, (int) Math.round(points * 20 / zoom));
    }
}
