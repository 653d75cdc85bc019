package com.tf.write.model.view5.view;

import com.tf.write.model.Direction;
import com.tf.write.model.Element;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.LayoutSettings;
import com.tf.write.model.Handle;
import com.tf.write.model.view5.EditorView;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.LayoutBox;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * A node of the page view tree, showing one layout box. Its place in the parent is the box's x, y
 * and its size the box's width and height (axis 0 and 1). Each query has one name here; the views
 * override it:
 * paint, drawFrame; modelToView / getRangeShape (offset to shape); viewToModel (point to offset);
 * getHitRange (point to object handle); getHitOffset (point to hit kind); getOffsetForX,
 * getOffsetForXAlt (entering from above / below at x), getStartIndexAt, getEndIndexAt (objects);
 * getNextOffset, getPrevOffset
 * (logical moves); getFirstOffset, getLastOffset; getStartPosition, getEndPosition (line start and
 * end); collectGeometry (status information); containsOffset; getStartOffset, getEndOffset.
 */
public abstract class ChildView {
    protected LayoutBox layout;
    public LineInfoTable lineInfoTable;
    protected ChildView parent;
    protected Rectangle childAlloc = new Rectangle();

    public ChildView(LayoutBox layout, LineInfoTable lineInfoTable) {
        this.layout = layout;
        this.lineInfoTable = lineInfoTable;
    }

    /** The view for a layout box: pages, bands, rows, cells, tables, shapes and lines. */
    public static ChildView create(LayoutBox box, LineInfoTable table) {
        return ViewBuilder.create(box, table);
    }

    public LayoutBox getLayout() {
        return layout;
    }

    public ChildView getParent() {
        return parent;
    }

    public void setParent(ChildView parent) {
        this.parent = parent;
    }

    /** The editor view hosting the tree, found at the root. */
    public EditorView getContainer() {
        return parent == null ? null : parent.getContainer();
    }

    public Element getElement() {
        return layout.getElement();
    }

    public int getStartOffset() {
        return layout.getStartOffset();
    }

    public int getEndOffset() {
        return layout.getEndOffset();
    }

    protected boolean containsOffset(int offset) {
        return offset >= getStartOffset() && offset < getEndOffset();
    }

    public int getSpan(int axis) {
        return layout.getSpan(axis);
    }

    public int getOffset(int axis) {
        return layout.getOffset(axis);
    }

    public int getChildCount() {
        return 0;
    }

    public ChildView getChild(int index) {
        return null;
    }

    public void paint(PaintContext pc, Shape alloc) {
    }

    /** The caret shape at pos: a zero-width rectangle of the view's height at the start. */
    public Shape modelToView(int pos, Shape alloc, Direction bias, boolean previousLine) throws ErrorCodeException {
        Rectangle a = alloc.getBounds();
        if (pos < getStartOffset() || pos > getEndOffset()) {
            throw new ErrorCodeException("Position not represented by view", pos);
        }
        return new Rectangle(pos == getEndOffset() ? a.x + a.width : a.x, a.y, 0, a.height);
    }

    public Shape getRangeShape(int p0, Direction b0, int p1, Direction b1, Shape alloc) throws ErrorCodeException {
        return getRangeShape(p0, b0, p1, b1, alloc, false);
    }

    /** The shape covering p0..p1 in this view's (model) coordinates. */
    public Shape getRangeShape(int p0, Direction b0, int p1, Direction b1, Shape alloc, boolean previousLine)
            throws ErrorCodeException {
        Rectangle r0 = modelToView(p0, alloc, b0, false).getBounds();
        Rectangle r1 = modelToView(p1, alloc, b1, false).getBounds();
        return r0.union(r1);
    }

    public int viewToModel(float x, float y, Shape alloc, Direction[] bias, int mode) {
        if (bias != null && bias.length > 0) {
            bias[0] = Direction.FORWARD;
        }
        return getStartOffset();
    }

    protected Handle getHitRange(float x, float y, Shape alloc, Direction[] bias) {
        return null;
    }

    /** Kind of what lies at the point; -1 when nothing in particular. */
    protected int getHitOffset(float x, float y, Shape alloc) {
        return -1;
    }

    public void onMousePressed(float x, float y, Shape alloc) {
    }

    public void onMouseReleased(float x, float y, Shape alloc) {
    }

    /** Offset at x when the caret enters this view from above; Integer.MIN_VALUE when it has none. */
    public int getOffsetForX(int x, Rectangle alloc, Direction bias, int[] biasRet, int direction) {
        return Integer.MIN_VALUE;
    }

    /** Offset at x when the caret enters this view from below; Integer.MIN_VALUE when it has none. */
    public int getOffsetForXAlt(int x, Rectangle alloc, Direction bias, int[] biasRet, int direction) {
        return Integer.MIN_VALUE;
    }

    /** Offset at which an object at offset starts (Integer.MIN_VALUE: no object there). */
    public int getStartIndexAt(int offset, Rectangle alloc, Direction bias, int[] biasRet, int direction) {
        return Integer.MIN_VALUE;
    }

    public int getEndIndexAt(int offset, Rectangle alloc, Direction bias, int[] biasRet, int direction) {
        return Integer.MIN_VALUE;
    }

    protected int getLimit() {
        return getEndOffset();
    }

    /** Painted over the content after paint (selection and object frames). */
    protected void drawFrame(PaintContext pc, Shape alloc) {
    }

    public int getNextOffset(int pos, Direction bias, int[] biasRet, int direction) {
        return pos + 1 < getEndOffset() ? pos + 1 : Integer.MIN_VALUE;
    }

    public int getPrevOffset(int pos, Direction bias, int[] biasRet, int direction) {
        return pos - 1 >= getStartOffset() ? pos - 1 : Integer.MIN_VALUE;
    }

    public int getFirstOffset(int pos, int[] biasRet, int direction) {
        return getStartOffset();
    }

    public int getLastOffset(int pos, int[] biasRet, int direction) {
        return Math.max(getStartOffset(), getEndOffset() - 1);
    }

    public int getStartPosition(int pos, Direction[] bias, boolean select) {
        return getStartOffset();
    }

    public int getEndPosition(int pos, Direction[] bias, boolean select) {
        return Math.max(getStartOffset(), getEndOffset() - 1);
    }

    public LayoutSettings collectGeometry(int offset, int x, int y, LayoutSettings settings) {
        return settings;
    }

    /** A view shown without selection or highlights (text of a header seen from the body). */
    public boolean isInactive() {
        return parent != null && parent.isInactive();
    }

    /** Index of the item holding position within this view, -1 when none. */
    public int getIndexAt(int position) {
        return containsOffset(position) ? 0 : -1;
    }

    /** Left edge of the view in its parent (BoundsProvider). */
    public int getLeft() {
        return getOffset(0);
    }

    public int getTop() {
        return getOffset(1);
    }

    /** The view's first position (the first offset it shows). */
    public int getStartPosition() {
        return getStartOffset();
    }

    /** The view's last position (the end of the range it shows). */
    public int getEndPosition() {
        return getEndOffset();
    }

    /** The shape of the caret at pos (the view's model to view mapping). */
    public Shape getChildShape(int pos, Shape alloc, Direction bias, boolean previousLine) throws ErrorCodeException {
        return modelToView(pos, alloc, bias, previousLine);
    }

    /** The position as this view numbers it (document offsets: the position itself). */
    public int getPosition(int position) {
        return position;
    }

    /** Index of the line of this view holding pos: 0 for a view of one line, -1 when pos is outside. */
    public int getLineAt(int pos) {
        return containsOffset(pos) ? 0 : -1;
    }

    /** Kind of the part at pos (0: the view itself, -1: none). */
    public int getPositionOffset(int pos) {
        return containsOffset(pos) ? 0 : -1;
    }

    /** Whether pos is in this view or just after its end. */
    public boolean containsEndPosition(int pos) {
        return pos > getStartOffset() && pos <= getEndOffset();
    }

    /** Enters the view from its start: the first stop inside an object at pos (MIN_VALUE: none). */
    public int locateAtStart(int pos, Rectangle alloc, Direction bias, int[] biasRet, int direction) {
        return getStartIndexAt(pos, alloc, bias, biasRet, direction);
    }

    /** Enters the view from its end: the last stop inside an object at pos (MIN_VALUE: none). */
    public int locateAtEnd(int pos, Rectangle alloc, Direction bias, int[] biasRet, int direction) {
        return getEndIndexAt(pos, alloc, bias, biasRet, direction);
    }

    public int getFirstChildPosition(int pos, Rectangle alloc, Direction bias, int[] biasRet, int direction) {
        return locateAtStart(pos, alloc, bias, biasRet, direction);
    }

    public int getLastChildPosition(int pos, Rectangle alloc, Direction bias, int[] biasRet, int direction) {
        return locateAtEnd(pos, alloc, bias, biasRet, direction);
    }

    public int searchForward(int pos, Rectangle alloc, Direction bias, int[] biasRet, int direction) {
        return getStartIndexAt(pos, alloc, bias, biasRet, direction);
    }

    /** The position as the view's children see it (the same offset). */
    public int getPositionInChild(int pos) {
        return pos;
    }
}
