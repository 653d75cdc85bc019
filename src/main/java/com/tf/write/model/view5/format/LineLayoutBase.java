/*
 * Carries one placed line's values as package-visible fields that layout code reads and sets
 * directly, with no logic of its own.
 */
package com.tf.write.model.view5.format;

import com.tf.write.model.Element;

/** Position and metrics of one placed line: its range, baseline values, origin, column and page. */
class LineLayoutBase {
    float size;
    int start;
    int end;
    int ascent;
    int descent;
    int rise;
    int startX;
    int startY;
    int sideby;
    int column;
    int page;
    Element para;
    boolean showArrow;

    /**
     * Leaves every field at its default (zero, null and false), to be filled in field by field.
     */
    LineLayoutBase() {
    }

    /**
     * Copies each argument into the field of the same name, unchecked.
     */
    LineLayoutBase(float size, int start, int end, int ascent, int descent, int rise, int startX,
            int startY, int sideby, int column, int page, Element para, boolean showArrow) {
        this.size = size;
        this.start = start;
        this.end = end;
        this.ascent = ascent;
        this.descent = descent;
        this.rise = rise;
        this.startX = startX;
        this.startY = startY;
        this.sideby = sideby;
        this.column = column;
        this.page = page;
        this.para = para;
        this.showArrow = showArrow;
    }
}
