package com.tf.write.util;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * Conversions between model units (twips, 1/1440 inch), other measures and device pixels.
 * A pixel at scale 1 is a Java 2D unit (1/72 inch, 20 twips); a scale multiplies pixel sizes.
 * Unit codes: 0 twip, 1 point, 2 millimetre, 3 centimetre, 4 inch, 5 pixel, 6 pica.
 */
public final class UnitConverter {
    public static final String[] UNIT_NAMES = {"twip", "pt", "mm", "cm", "in", "px", "pi"};
    private static final double[] TWIPS_PER_UNIT = {1, 20, 1440 / 25.4, 1440 / 2.54, 1440, 20, 240};
    private static final float TWIPS_PER_PIXEL = 20f;

    private UnitConverter() {
    }

    /** A value in the given unit, in twips. */
    public static int convert(int unit, int value) {
        return (int) Math.round(value * TWIPS_PER_UNIT[unit]);
    }

    /** A value from one unit into another. */
    public static float convert(int fromUnit, float value, int toUnit) {
        return (float) (value * TWIPS_PER_UNIT[fromUnit] / TWIPS_PER_UNIT[toUnit]);
    }

    public static float convert(float value, int fromUnit, int toUnit) {
        return convert(fromUnit, value, toUnit);
    }

    /** A value in the given unit, in twips. */
    public static int convert(int unit, double value) {
        return (int) Math.round(value * TWIPS_PER_UNIT[unit]);
    }

    /** Twips in the given unit, rounded to the given number of decimals. */
    public static double toUnit(double twips, int unit, int decimals) {
        double scale = Math.pow(10, decimals);
        return Math.round(twips / TWIPS_PER_UNIT[unit] * scale) / scale;
    }

    private static int pixelsToTwips(int pixels, float scale) {
        return Math.round(pixels * TWIPS_PER_PIXEL / scale);
    }

    public static int convert(int pixels) {
        return Math.round(pixels * TWIPS_PER_PIXEL);
    }

    public static float convert(float pixels) {
        return pixels * TWIPS_PER_PIXEL;
    }

    public static float convertLength(float pixels) {
        return pixels * TWIPS_PER_PIXEL;
    }

    public static float pixelsToUnits(int pixels) {
        return pixels * TWIPS_PER_PIXEL;
    }

    public static float pointsToUnits(int points) {
        return points * 20f;
    }

    /** A border width in eighths of a point, in pixels at the given scale (at least 1). */
    public static int convertBorder(int eighths, float scale) {
        return Math.max(1, Math.round(eighths / 8f * scale));
    }

    /** A font size in tenths of a half point, in points. */
    public static float toFontSize(int tenthHalfPoints) {
        return tenthHalfPoints / 20f;
    }

    public static int toPointSize(int tenthHalfPoints) {
        return Math.round(tenthHalfPoints / 20f);
    }

    public static float toPixels(int twips) {
        return twips / TWIPS_PER_PIXEL;
    }

    public static float toPixel(int twips) {
        return twips / TWIPS_PER_PIXEL;
    }

    public static int toPixels(int twips, float scale) {
        return Math.round(twips * scale / TWIPS_PER_PIXEL);
    }

    public static int toModelUnits(int pixels) {
        return convert(pixels);
    }

    public static int toModelUnits(int pixels, float scale) {
        return pixelsToTwips(pixels, scale);
    }

    public static int toModel(int pixels, float scale) {
        return pixelsToTwips(pixels, scale);
    }

    public static int scaleLength(int twips, float scale) {
        return toPixels(twips, scale);
    }

    public static int scale(int twips, float scale) {
        return toPixels(twips, scale);
    }

    public static int scaleValue(int pixels, float scale) {
        return pixelsToTwips(pixels, scale);
    }

    public static int scaleDown(int twips, float scale) {
        return toPixels(twips, scale);
    }

    public static int scaleUp(int pixels, float scale) {
        return pixelsToTwips(pixels, scale);
    }

    public static float scaleToDevice(float twips, float scale) {
        return twips * scale / TWIPS_PER_PIXEL;
    }

    public static int scaleToDeviceInt(int twips, float scale) {
        return toPixels(twips, scale);
    }

    public static Rectangle scaleDownRect(Rectangle twips, float scale) {
        return transform(twips, scale / TWIPS_PER_PIXEL).getBounds();
    }

    public static Rectangle scaleRect(Rectangle twips, float scale) {
        return scaleDownRect(twips, scale);
    }

    public static Rectangle toView(Rectangle twips, float scale) {
        return scaleDownRect(twips, scale);
    }

    public static Rectangle scaleUpRect(Rectangle pixels, float scale) {
        return transform(pixels, TWIPS_PER_PIXEL / scale).getBounds();
    }

    public static Rectangle toModelRect(Rectangle pixels, float scale) {
        return scaleUpRect(pixels, scale);
    }

    public static Shape toView(Shape twips, float scale) {
        return transform(twips, scale / TWIPS_PER_PIXEL);
    }

    public static Shape scaleShape(Shape twips, float scale) {
        return toView(twips, scale);
    }

    public static Shape toModel(Shape pixels, float scale) {
        return transform(pixels, TWIPS_PER_PIXEL / scale);
    }

    public static Shape unscaleShape(Shape pixels, float scale) {
        return toModel(pixels, scale);
    }

    /** An index into a text array whose entry begin holds the model offset start. */
    public static int toIndex(int begin, int start, int offset) {
        return begin + offset - start;
    }

    public static int toTextIndex(int begin, int start, int offset) {
        return toIndex(begin, start, offset);
    }

    /** The model offset of an index into a text array whose entry begin holds the model offset start. */
    public static int toOffset(int begin, int start, int index) {
        return start + index - begin;
    }

    public static int toModelOffset(int begin, int start, int index) {
        return toOffset(begin, start, index);
    }

    private static Shape transform(Shape s, float factor) {
        if (s instanceof Rectangle) {
            Rectangle r = (Rectangle) s;
            int x = Math.round(r.x * factor), y = Math.round(r.y * factor);
            return new Rectangle(x, y, Math.round((r.x + r.width) * factor) - x, Math.round((r.y + r.height) * factor) - y);
        }
        return AffineTransform.getScaleInstance(factor, factor).createTransformedShape(s);
    }
}
