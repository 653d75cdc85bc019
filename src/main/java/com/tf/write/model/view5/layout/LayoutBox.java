package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;
import com.tf.write.model.view5.formatInfo.FormatLineInfo;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * A laid-out box: its element and text range, its place (x, y) relative to the parent box and its
 * size, its child boxes, and for a line box the metrics the formatter measured. Axis 0 is
 * horizontal, 1 vertical. Units are model units.
 */
public class LayoutBox {
    public int x;
    public int y;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public int spanWidth;
    public int spanHeight;
    public int breakType;

    public float limitWidth;
    public float lineWidth;
    public int objectHeight;
    public int ascent;
    public int descent;
    public int leading;
    public int remainingSpace;
    public int indentOffset;
    public int lineSpacing;
    public int topBorder;
    public int bottomBorder;

    protected Element element;
    protected int startOffset;
    protected int endOffset;
    protected LayoutBox parent;
    protected final ArrayList<LayoutBox> children = new ArrayList<LayoutBox>();
    private FormatLineInfo beginFormatInfo;
    private FormatLineInfo endFormatInfo;
    private LayoutObjectList layoutObjects;
    private boolean dirty;

    public LayoutBox() {
    }

    public LayoutBox(Element element, int startOffset, int endOffset) {
        this.element = element;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    public Element getElement() {
        return element;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public int getOffset() {
        return startOffset;
    }

    public int getStart() {
        return startOffset;
    }

    public int getExtent() {
        return endOffset - startOffset;
    }

    public void setRange(int start, int end) {
        startOffset = start;
        endOffset = end;
    }

    public int getSpan(int axis) {
        return axis == 0 ? width : height;
    }

    public int getPosition(int axis) {
        return axis == 0 ? x : y;
    }

    public int getOffset(int axis) {
        return getPosition(axis);
    }

    public LayoutBox getParent() {
        return parent;
    }

    public int getChildCount() {
        return children.size();
    }

    public int size() {
        return children.size();
    }

    public LayoutBox getChild(int index) {
        return children.get(index);
    }

    public LayoutBox[] getChildBoxes() {
        return children.toArray(new LayoutBox[children.size()]);
    }

    /** Adds a child and widens this box's text range to cover it. */
    public void addChild(LayoutBox child) {
        child.parent = this;
        if (children.isEmpty() && startOffset == endOffset) {
            startOffset = child.getStartOffset();
            endOffset = child.getEndOffset();
        } else {
            startOffset = Math.min(startOffset, child.getStartOffset());
            endOffset = Math.max(endOffset, child.getEndOffset());
        }
        children.add(child);
    }

    /** Replaces count children from index with boxes (null: none). */
    public void splice(int index, int count, LayoutBox[] boxes) {
        for (int i = 0; i < count; i++) {
            children.remove(index);
        }
        for (int i = 0; boxes != null && i < boxes.length; i++) {
            boxes[i].parent = this;
            children.add(index + i, boxes[i]);
        }
    }

    public void setWidth(float width) {
        this.width = (int) width;
    }

    /**
     * Line metrics. The box is spaceBefore (indentOffset), top border, leading, the taller of
     * ascent and inline objects, descent, the rest of the line pitch, spacing after and bottom
     * border high.
     */
    public void setMetrics(int x, int y, float limitWidth, float lineWidth, int objectHeight,
            int ascent, int descent, int leading, int remainingSpace, int indentOffset,
            int lineSpacing, int topBorder, int bottomBorder) {
        this.x = x;
        this.y = y;
        this.limitWidth = limitWidth;
        this.lineWidth = lineWidth;
        this.width = (int) limitWidth;
        this.objectHeight = objectHeight;
        this.ascent = ascent;
        this.descent = descent;
        this.leading = leading;
        this.remainingSpace = remainingSpace;
        this.indentOffset = indentOffset;
        this.lineSpacing = lineSpacing;
        this.topBorder = topBorder;
        this.bottomBorder = bottomBorder;
        this.height = Math.max(0, indentOffset + topBorder + leading + Math.max(objectHeight, ascent)
                + descent + Math.max(remainingSpace, 0) + lineSpacing + bottomBorder);
    }

    /** Distance from the box top to the text baseline. */
    public int getBaseline() {
        return indentOffset + topBorder + leading + Math.max(objectHeight, ascent);
    }

    public void setBeginFormatInfo(FormatLineInfo info) {
        beginFormatInfo = info;
    }

    public FormatLineInfo getBeginFormatInfo() {
        return beginFormatInfo;
    }

    public void setEndFormatInfo(FormatLineInfo info) {
        endFormatInfo = info;
    }

    public FormatLineInfo getEndFormatInfo() {
        return endFormatInfo;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setLayoutObjects(LayoutObjectList objects) {
        layoutObjects = objects;
    }

    public LayoutObjectList getLayoutObjects() {
        return layoutObjects;
    }

    /** Adds the rectangle x, y, w, h to r; an r of zero size is replaced by it. */
    public static void accumulate(int x, int y, int w, int h, Rectangle r) {
        if (w <= 0 && h <= 0) {
            return;
        }
        if (r.width == 0 && r.height == 0) {
            r.setBounds(x, y, w, h);
        } else {
            r.add(new Rectangle(x, y, w, h));
        }
    }
}
