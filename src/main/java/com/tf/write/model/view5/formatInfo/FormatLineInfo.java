/*
 * Holds the measured metrics of one formatted line. Its text range is stored relative to its
 * element's start offset, so the line moves with the element when edits before it shift offsets.
 * setRange subtracts base() and getStart/getEnd add it back, so callers always see absolute
 * offsets. copyFrom rebuilds one line from another and shares the other's widths array and layout
 * objects with it rather than duplicating them.
 */
package com.tf.write.model.view5.formatInfo;

import com.tf.write.model.Element;
import com.tf.write.model.view5.layout.LayoutObjectList;

/**
 * Metrics of one formatted line of a paragraph: its text range, the width it was broken at, the
 * character widths, ascent/descent/leading, spacing and borders, and the objects placed on it.
 */
public class FormatLineInfo extends FormatInfoNode implements ParagraphFormatInfo {
    private int start;
    private boolean spellChecked;
    private int end;
    private boolean dirty;
    private Element breakElement;
    private LayoutObjectList layoutObjects;

    public float limitWidth;
    public float lineWidth;
    public float[] widths;
    public int objectHeight;
    public int ascent;
    public int descent;
    public int leading;
    public int remainingSpace;
    public int indentOffset;
    public int lineSpacing;
    public int spaceBefore;
    public int spaceAfter;
    public int topBorder;
    public int bottomBorder;
    public int breakType;

    public FormatLineInfo(Element elem) {
        super(elem);
        if (elem != null) {
            // With an element, the line covers the whole element. For example, an element at
            // 40..55 stores end 15, and getStart/getEnd report 40 and 55. A null element leaves
            // the range at 0..0.
            end = elem.getEndOffset() - elem.getStartOffset();
        }
    }

    public FormatLineInfo(Element elem, int start, int end) {
        super(elem);
        // setRange reads the element through base(), so the super constructor must set the element
        // first.
        setRange(start, end);
    }

    /**
     * The range is kept relative to the element's start (element offsets follow edits), so a line
     * of a paragraph after an edit keeps its place.
     */
    private int base() {
        // With no element the base is 0, so offsets are stored as given.
        return element == null ? 0 : element.getStartOffset();
    }

    protected void copyFrom(FormatLineInfo other) {
        super.copyFrom(other);
        // The range is read in absolute form and rebased on this line's element, so absolute
        // positions survive a copy between lines of different elements.
        setRange(other.getStart(), other.getEnd());
        dirty = other.dirty;
        breakElement = other.breakElement;
        layoutObjects = other.layoutObjects;
        limitWidth = other.limitWidth;
        lineWidth = other.lineWidth;
        // The widths array and layout objects are the same objects the source line holds, so
        // changing one changes both.
        widths = other.widths;
        objectHeight = other.objectHeight;
        ascent = other.ascent;
        descent = other.descent;
        leading = other.leading;
        remainingSpace = other.remainingSpace;
        indentOffset = other.indentOffset;
        lineSpacing = other.lineSpacing;
        spaceBefore = other.spaceBefore;
        spaceAfter = other.spaceAfter;
        topBorder = other.topBorder;
        bottomBorder = other.bottomBorder;
        breakType = other.breakType;
    }

    public void setRange(int start, int end) {
        // For example, with the element at 100, setRange(105, 120) stores 5 and 20. If an edit
        // moves the element to 110, getStart returns 115.
        this.start = start - base();
        this.end = end - base();
    }

    public int getStart() {
        return base() + start;
    }

    public int getEnd() {
        return base() + end;
    }

    public int getBeginOffset() {
        return getStart();
    }

    public int getEndOffset() {
        return getEnd();
    }

    /**
     * The three offset getters all return getStart, so each interface sees the same absolute
     * start.
     */
    public int getStartOffset() {
        return getStart();
    }

    public boolean isSpellChecked() {
        return spellChecked;
    }

    public void setSpellChecked(boolean checked) {
        spellChecked = checked;
    }

    /** lineWidth is the sum of the character widths. */
    public void setMetrics(float limitWidth, float lineHeight, float[] widths, int objectHeight,
            int ascent, int descent, int leading, int remainingSpace, int indentOffset,
            int lineSpacing, int topBorder, int bottomBorder) {
        this.limitWidth = limitWidth;
        this.widths = widths;
        // lineWidth is the sum of the widths, or 0 for a null array. For example, {3.5, 4, 2.5}
        // gives 10.
        float sum = 0;
        for (int i = 0; widths != null && i < widths.length; i++) {
            sum += widths[i];
        }
        this.lineWidth = sum;
        this.objectHeight = objectHeight;
        this.ascent = ascent;
        this.descent = descent;
        this.leading = leading;
        this.remainingSpace = remainingSpace;
        this.indentOffset = indentOffset;
        this.lineSpacing = lineSpacing;
        this.topBorder = topBorder;
        this.bottomBorder = bottomBorder;
    }

    /** A line answers for the offsets it covers with itself. */
    public FormatLineInfo getLineFormatInfo2(int offset) {
        return this;
    }

    public float getLimitWidth() {
        return limitWidth;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** A line whose range no longer lies inside its element must be formatted again. */
    public boolean isInvalid() {
        // The bounds tests reduce to the relative start being negative or the relative end
        // exceeding the element's length. start >= end catches an empty or reversed range, since
        // both fields share the same base.
        return dirty || element == null || getStart() < element.getStartOffset() || getEnd() > element.getEndOffset()
                || start >= end;
    }

    public void setBreakElement(Element breakElement) {
        this.breakElement = breakElement;
    }

    public Element getBreakElement() {
        return breakElement;
    }

    public LayoutObjectList getLayoutObjects() {
        return layoutObjects;
    }

    public void setLayoutObjects(LayoutObjectList layoutObjects) {
        this.layoutObjects = layoutObjects;
    }
}
