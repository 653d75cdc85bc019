package com.tf.write.model;

import java.awt.Color;

/** Shading of text, a paragraph or a cell: a pattern drawn in patternColor over fillColor. */
public class ShadeSettings {
    /** The pattern; 0 is clear (fill only). */
    public int pattern;
    public Color patternColor;
    public Color fillColor;
    private boolean custom;

    public ShadeSettings() {
    }

    public ShadeSettings(int pattern, Color patternColor, Color fillColor) {
        this.pattern = pattern;
        this.patternColor = patternColor;
        this.fillColor = fillColor;
    }

    public ShadeSettings copy() {
        ShadeSettings s = new ShadeSettings(pattern, patternColor, fillColor);
        s.custom = custom;
        return s;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public void setPatternColor(Color c) {
        patternColor = c;
    }

    public void setFillColor(Color c) {
        fillColor = c;
    }

    /** Whether the colors were chosen by the user rather than taken from a style. */
    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public boolean isCustom() {
        return custom;
    }

    /** No shading at all. */
    public static boolean isEmpty(ShadeSettings s) {
        return s == null || s.pattern == 0 && s.fillColor == null && s.patternColor == null;
    }

    /** Nothing visible: no fill and a clear pattern. */
    public static boolean isNone(ShadeSettings s) {
        return s == null || s.pattern == 0 && s.fillColor == null;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ShadeSettings)) {
            return false;
        }
        ShadeSettings s = (ShadeSettings) o;
        return pattern == s.pattern && java.util.Objects.equals(patternColor, s.patternColor) && java.util.Objects.equals(fillColor, s.fillColor);
    }

    public int hashCode() {
        return java.util.Objects.hash(pattern, patternColor, fillColor);
    }
}
