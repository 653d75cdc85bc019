/*
 * Hands straight on to ShadePainter.fill, so a null shade or an empty rectangle paints nothing
 * here either.
 */
package com.tf.write.model.view5.view;

import com.tf.write.model.ShadeSettings;

import java.awt.Rectangle;

/** Table-cell shading; painted like paragraph shading. */
final class ShadingPainter {
    private ShadingPainter() {
    }

    static void fill(PaintContext pc, Rectangle r, ShadeSettings shade) {
        ShadePainter.fill(pc, r, shade);
    }
}
