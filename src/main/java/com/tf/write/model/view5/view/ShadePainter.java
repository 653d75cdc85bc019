package com.tf.write.model.view5.view;

import com.tf.write.model.ShadeSettings;

import java.awt.Color;
import java.awt.Rectangle;

/** Fills a paragraph's or cell's shading: the fill colour, then the pattern colour at the pattern's density. */
final class ShadePainter {
    private ShadePainter() {
    }

    /**
     * pattern: 0 clear, 1 to 100 the percentage of the pattern colour mixed over the fill (100 solid),
     * past 100 a stripe or cross pattern, mixed in at a quarter.
     */
    static void fill(PaintContext pc, Rectangle r, ShadeSettings shade) {
        if (shade == null || r.isEmpty()) {
            return;
        }
        if (shade.fillColor != null) {
            pc.setColor(shade.fillColor);
            pc.fillRect(r);
        }
        if (shade.pattern > 0 && shade.patternColor != null) {
            float density = shade.pattern > 100 ? 0.25f : shade.pattern / 100f;
            Color base = shade.fillColor == null ? Color.WHITE : shade.fillColor;
            Color p = shade.patternColor;
            pc.setColor(new Color(mix(base.getRed(), p.getRed(), density), mix(base.getGreen(), p.getGreen(), density),
                    mix(base.getBlue(), p.getBlue(), density)));
            pc.fillRect(r);
        }
    }

    /** Fills with a highlight colour (null: nothing). */
    static void fill(PaintContext pc, Rectangle r, Color color) {
        if (color != null && r != null && !r.isEmpty()) {
            pc.setColor(color);
            pc.fillRect(r);
        }
    }

    private static int mix(int a, int b, float t) {
        return Math.round(a + (b - a) * t);
    }
}
