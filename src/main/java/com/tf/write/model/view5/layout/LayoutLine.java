/*
 * Holds one page band's layout results for the next page to read: the header and footer in use,
 * the new ones to pass on, where the body resumes, and any floating boxes. computeDirtyRect
 * compares this page with a rebuilt replacement to find what must be redrawn. It flattens both box
 * trees into page-relative leaf records and pairs them by position.
 */
package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;
import com.tf.write.model.view5.ChangedRange;
import com.tf.write.model.view5.format.WrapState;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * One page band of the layout: its rows of cells (columns) holding line boxes, the header and
 * footer it was given and the ones it passes on, and the body state the next page resumes from.
 * type 2 marks the last page of the document.
 */
public class LayoutLine extends LayoutBox {
    public int type;
    private Element[] headerElements;
    /**
     * An index of -1 means no header has been set; the footer indexes work the same way.
     */
    private int headerIndex = -1;
    private WrapState headerFormat;
    private Element[] footerElements;
    private int footerIndex = -1;
    private WrapState footerFormat;
    private WrapState bodyFormat;
    private WrapState leadingFormat;
    private Element[] newHeaderElements;
    private int newHeaderIndex = -1;
    private WrapState newHeaderFormat;
    /**
     * Set only by setNewHeader, together with the new header.
     */
    private boolean newUpdating;
    private Element[] newFooterElements;
    private int newFooterIndex = -1;
    private WrapState newFooterFormat;
    private ArrayList<LayoutBox> floatingBoxes;
    private boolean locked;
    private int bottom;

    public LayoutLine(Element element, int start, int end) {
        super(element, start, end);
        // Until setBottom is called, the next page starts where this band's text ends.
        bottom = end;
    }

    public int getOffset(int axis) {
        // Any axis other than 0 gives the vertical offset.
        return axis == 0 ? offsetX : offsetY;
    }

    /** Offset at which the next page's text starts. */
    public int getBottom() {
        return bottom;
    }

    public void setBottom(int offset) {
        bottom = offset;
        // The end offset can only grow here, so a bottom below the current end leaves it
        // unchanged.
        endOffset = Math.max(endOffset, offset);
    }

    public void setHeader(Element[] elements, int index, WrapState format) {
        headerElements = elements;
        headerIndex = index;
        headerFormat = format;
    }

    public Element[] getHeaderElements() {
        return headerElements;
    }

    public int getHeaderIndex() {
        return headerIndex;
    }

    public WrapState getHeaderFormat() {
        return headerFormat;
    }

    public void setFooter(Element[] elements, int index, WrapState format) {
        footerElements = elements;
        footerIndex = index;
        footerFormat = format;
    }

    public Element[] getFooterElements() {
        return footerElements;
    }

    public int getFooterIndex() {
        return footerIndex;
    }

    public WrapState getFooterFormat() {
        return footerFormat;
    }

    /** The body state the next page resumes from (null: the next page starts at getBottom()). */
    public WrapState getBodyFormat() {
        return bodyFormat;
    }

    public void setBodyFormat(WrapState format) {
        bodyFormat = format;
    }

    public WrapState getLeadingFormat() {
        return leadingFormat;
    }

    public void setLeadingFormat(WrapState format) {
        leadingFormat = format;
    }

    public void setNewHeader(Element[] elements, int index, WrapState format, boolean updating) {
        newHeaderElements = elements;
        newHeaderIndex = index;
        newHeaderFormat = format;
        newUpdating = updating;
    }

    public Element[] getNewHeaderElements() {
        return newHeaderElements;
    }

    public int getNewHeaderIndex() {
        return newHeaderIndex;
    }

    public WrapState getNewHeaderFormat() {
        return newHeaderFormat;
    }

    public boolean isNewUpdating() {
        return newUpdating;
    }

    public void setNewFooter(Element[] elements, int index, WrapState format) {
        newFooterElements = elements;
        newFooterIndex = index;
        newFooterFormat = format;
    }

    public Element[] getNewFooterElements() {
        return newFooterElements;
    }

    public int getNewFooterIndex() {
        return newFooterIndex;
    }

    public WrapState getNewFooterFormat() {
        return newFooterFormat;
    }

    public void addFloatingBox(LayoutBox box) {
        if (floatingBoxes == null) {
            // The list is created on the first add, so isFloating stays false until a box is added
            // and never becomes false again.
            floatingBoxes = new ArrayList<LayoutBox>();
        }
        floatingBoxes.add(box);
    }

    /** Floating boxes (objects) placed on this page, or null. */
    public LayoutBox[] getChildBoxes() {
        // A new array is built on each call, so callers may change it without touching this page.
        return floatingBoxes == null ? null : floatingBoxes.toArray(new LayoutBox[floatingBoxes.size()]);
    }

    public boolean isFloating() {
        return floatingBoxes != null;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Collects into rect (relative to this page) the boxes that differ between this page and
     * replacement, or that hold changed text.
     */
    public void computeDirtyRect(LayoutLine replacement, Rectangle rect, ChangedRange changes) {
        // Each leaf record is {x, y, width, height, start offset, end offset}, with x and y
        // relative to the page.
        ArrayList<int[]> oldBoxes = new ArrayList<int[]>();
        ArrayList<int[]> newBoxes = new ArrayList<int[]>();
        collectLeaves(this, 0, 0, oldBoxes);
        collectLeaves(replacement, 0, 0, newBoxes);
        // Leaves are paired by position in the list, so a leaf inserted near the start makes every
        // later pair differ.
        int n = Math.max(oldBoxes.size(), newBoxes.size());
        for (int i = 0; i < n; i++) {
            int[] a = i < oldBoxes.size() ? oldBoxes.get(i) : null;
            int[] b = i < newBoxes.size() ? newBoxes.get(i) : null;
            // A leaf with no partner counts as changed, and so does any difference in position,
            // size or text range.
            boolean changed = a == null || b == null || !java.util.Arrays.equals(a, b);
            if (!changed && changes != null && changes.isValid()) {
                // The overlap test is inclusive at both ends. For example, with changes 10..20 a
                // leaf spanning 20..30 passes, since 20 <= 20 and 30 >= 10.
                changed = a[4] <= changes.getEnd() && a[5] >= changes.getStart();
            }
            if (changed) {
                // Both the old and the new box areas are passed to accumulate, so the place a box
                // moved from and the place it moved to are both covered.
                if (a != null) {
                    accumulate(a[0], a[1], a[2], a[3], rect);
                }
                if (b != null) {
                    accumulate(b[0], b[1], b[2], b[3], rect);
                }
            }
        }
    }

    private static void collectLeaves(LayoutBox box, int dx, int dy, ArrayList<int[]> out) {
        // The box passed in is not recorded itself, and a box with no children yields no records.
        for (int i = 0; i < box.getChildCount(); i++) {
            LayoutBox c = box.getChild(i);
            int x = dx + c.x;
            int y = dy + c.y;
            // Only boxes without children are recorded. For example, a child at x 100 holding a
            // leaf at x 20 records x 120.
            if (c.getChildCount() == 0) {
                out.add(new int[] {x, y, c.width, c.height, c.getStartOffset(), c.getEndOffset()});
            } else {
                collectLeaves(c, x, y, out);
            }
        }
    }
}
