package com.tf.write.model.view5.view;

import com.tf.write.model.BorderInfo;
import com.tf.write.model.Direction;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.LayoutSettings;
import com.tf.write.model.Element;
import com.tf.write.model.Handle;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.PreferredWidth;
import com.tf.write.model.ShadeSettings;
import com.tf.write.model.TableGrid;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.LayoutBox;

import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;

/**
 * A view with child views, one for each child box of its layout, kept in the same order. A child
 * is allocated at this view's allocation moved by the child's offset and sized by its span; the
 * queries go to the child that holds the offset or the point.
 */
public class CompositeView extends ChildView {
    private final ArrayList<ChildView> children = new ArrayList<ChildView>();

    public CompositeView(LayoutBox layout, LineInfoTable lineInfoTable) {
        super(layout, lineInfoTable);
    }

    /** The kind of views made for the children (0: the view of each box's class). */
    protected int childType;
    protected int childKind;

    /** Builds the child views. */
    protected void initChildren() {
        createChildViews();
    }

    /** Builds the child views from the layout's child boxes. */
    protected void createChildViews() {
        ChildView[] views = new ChildView[layout == null ? 0 : layout.getChildCount()];
        for (int i = 0; i < views.length; i++) {
            views[i] = ChildView.create(layout.getChild(i), lineInfoTable);
        }
        replaceRange(0, children.size(), views);
    }

    /** A view for box, parented here but not one of the children. */
    protected ChildView createChildView(LayoutBox box, LineInfoTable table) {
        ChildView view = ChildView.create(box, table);
        view.setParent(this);
        return view;
    }

    protected ChildView createChildView(LayoutBox box, int kind) {
        return createChildView(box, lineInfoTable);
    }

    protected ChildView createView(LayoutBox box, LineInfoTable table) {
        return createChildView(box, table);
    }

    public ChildView getView(int index) {
        return getChild(index);
    }

    protected LineInfoTable getInfoTable() {
        return lineInfoTable;
    }

    public int getChildCount() {
        return children.size();
    }

    public ChildView getChild(int index) {
        return children.get(index);
    }

    public ChildView[] getChildren() {
        return children.toArray(new ChildView[children.size()]);
    }

    /** Replaces count children from index with views (null: none). */
    public void replaceRange(int index, int count, ChildView[] views) {
        for (int i = 0; i < count && index < children.size(); i++) {
            children.remove(index).setParent(null);
        }
        for (int i = 0; views != null && i < views.length; i++) {
            views[i].setParent(this);
            children.add(index + i, views[i]);
        }
    }

    public int getViewIndex(ChildView child) {
        return children.indexOf(child);
    }

    /** Index of the child holding offset; a backward bias takes the child ending at it. */
    public int getViewIndex(int offset, Direction bias) {
        if (bias == Direction.BACKWARD && offset > 0) {
            offset--;
        }
        int n = children.size();
        // children may nest ranges (a page's header inside its body's range): the narrowest holding offset
        int best = -1;
        for (int i = 0; i < n; i++) {
            ChildView c = children.get(i);
            // (a note's line starting with its mark at offset leaves offset, the place before its reference, to the text)
            if (offset >= c.getStartOffset() && offset < c.getEndOffset()
                    && !com.tf.write.model.view5.format.FormatHelper.startsWithNoteMark(c.getElement(), c.getStartOffset(), c.getEndOffset(), offset) && (best < 0
                    || c.getEndOffset() - c.getStartOffset() < children.get(best).getEndOffset() - children.get(best).getStartOffset())) {
                best = i;
            }
        }
        if (best >= 0) {
            return best;
        }
        for (int i = 0; i < n; i++) {
            ChildView c = children.get(i);
            if (offset < c.getEndOffset() || (i == n - 1 && offset <= c.getEndOffset())) {
                return offset >= c.getStartOffset() || i == 0 ? i : i - 1;
            }
        }
        return n - 1;
    }

    public Shape getChildAllocation(int index, Shape alloc) {
        Rectangle a = alloc.getBounds();
        ChildView c = children.get(index);
        return new Rectangle(a.x + c.getOffset(0), a.y + c.getOffset(1), c.getSpan(0), c.getSpan(1));
    }

    /** Sets alloc, the allocation of this view, to that of child index. */
    protected void allocateChild(int index, Rectangle alloc) {
        ChildView c = children.get(index);
        alloc.setBounds(alloc.x + c.getOffset(0), alloc.y + c.getOffset(1), c.getSpan(0), c.getSpan(1));
    }

    protected Rectangle getInsideAllocation(Shape alloc) {
        return alloc == null ? null : new Rectangle(alloc.getBounds());
    }

    /**
     * The child at x, y (the one whose box holds the point, else the one whose rows hold y, else
     * the nearest above or below); alloc is set to its allocation. Null when there are no children.
     */
    protected ChildView getChildAt(int x, int y, Rectangle alloc) {
        ChildView best = null;
        int bestScore = Integer.MAX_VALUE;
        boolean notes = false;
        for (int i = 0; i < children.size(); i++) {
            ChildView c = children.get(i);
            int top = alloc.y + c.getOffset(1);
            int left = alloc.x + c.getOffset(0);
            int dy = y < top ? top - y : y >= top + c.getSpan(1) ? y - top - c.getSpan(1) + 1 : 0;
            int dx = x < left ? left - x : x >= left + c.getSpan(0) ? x - left - c.getSpan(0) + 1 : 0;
            int score = dy * 4 + Math.min(dx, 1 << 20) / 1024;
            // a header or footer takes only the points in it (as its hit tests do): the page's margins go to the text;
            // so does a note line below the text (after the separator, which takes none): the space around the notes goes to the text
            notes |= c instanceof NoteSeparatorView && best != null;
            if ((dx > 0 || dy > 0) && (c instanceof HeaderFooterView || notes) || notes && c instanceof NoteSeparatorView) {
                continue;
            }
            // a child with text painted over another (a text box over the page's text) takes the points in it
            if (score < bestScore || score == 0 && c.getStartOffset() < c.getEndOffset()) {
                best = c;
                bestScore = score;
            }
        }
        if (best != null) {
            alloc.setBounds(alloc.x + best.getOffset(0), alloc.y + best.getOffset(1), best.getSpan(0), best.getSpan(1));
        }
        return best;
    }

    public void paint(PaintContext pc, Shape alloc) {
        Rectangle a = alloc.getBounds();
        Rectangle clip = pc.getClipBounds();
        for (int i = 0; i < children.size(); i++) {
            ChildView c = children.get(i);
            childAlloc.setBounds(a.x + c.getOffset(0), a.y + c.getOffset(1), c.getSpan(0), c.getSpan(1));
            if (clip == null || childAlloc.intersects(clip)) {
                paintRow(pc, new Rectangle(childAlloc), i);
            }
        }
        paintBorders(pc, alloc);
    }

    protected void paintChild(PaintContext pc, Rectangle alloc, int index) {
        children.get(index).paint(pc, alloc);
        children.get(index).drawFrame(pc, alloc);
    }

    /** A position as the children see it (the same document offset). */
    protected int toChildPosition(int pos) {
        return pos;
    }

    protected int getViewIndex(int offset) {
        return getViewIndex(offset, Direction.FORWARD);
    }

    private int indexAt(int pos) {
        return children.isEmpty() ? -1 : getViewIndex(pos, Direction.FORWARD);
    }

    public Shape modelToView(int pos, Shape alloc, Direction bias, boolean previousLine) throws ErrorCodeException {
        return getChildShape(pos, alloc, bias, previousLine);
    }

    /** The caret shape at pos from the child holding it. */
    public Shape getChildShape(int pos, Shape alloc, Direction bias, boolean previousLine) throws ErrorCodeException {
        int i = indexAt(pos);
        if (i < 0) {
            return super.modelToView(pos, alloc, bias, previousLine);
        }
        return children.get(i).modelToView(pos, getChildAllocation(i, alloc), bias, previousLine);
    }

    public Shape getRangeShape(int p0, Direction b0, int p1, Direction b1, Shape alloc, boolean previousLine)
            throws ErrorCodeException {
        int i0 = indexAt(p0);
        int i1 = indexAt(p1);
        if (i0 < 0) {
            return super.getRangeShape(p0, b0, p1, b1, alloc, previousLine);
        }
        if (i0 == i1) {
            return children.get(i0).getRangeShape(p0, b0, p1, b1, getChildAllocation(i0, alloc), previousLine);
        }
        Rectangle r = modelToView(p0, alloc, b0, false).getBounds();
        for (int i = i0; i <= i1; i++) {
            r.add(getChildAllocation(i, alloc).getBounds());
        }
        return r.union(modelToView(p1, alloc, b1, false).getBounds());
    }

    public int viewToModel(float x, float y, Shape alloc, Direction[] bias, int mode) {
        Rectangle a = alloc.getBounds();
        ChildView c = getChildAt((int) x, (int) y, a);
        return c == null ? super.viewToModel(x, y, alloc, bias, mode) : c.viewToModel(x, y, a, bias, mode);
    }

    protected Handle getHitRange(float x, float y, Shape alloc, Direction[] bias) {
        Rectangle a = alloc.getBounds();
        ChildView c = getChildAt((int) x, (int) y, a);
        return c == null ? null : c.getHitRange(x, y, a, bias);
    }

    protected int getHitOffset(float x, float y, Shape alloc) {
        Rectangle a = alloc.getBounds();
        ChildView c = getChildAt((int) x, (int) y, a);
        return c == null ? -1 : c.getHitOffset(x, y, a);
    }

    public void onMousePressed(float x, float y, Shape alloc) {
        Rectangle a = alloc.getBounds();
        ChildView c = getChildAt((int) x, (int) y, a);
        if (c != null) {
            c.onMousePressed(x, y, a);
        }
    }

    public void onMouseReleased(float x, float y, Shape alloc) {
        Rectangle a = alloc.getBounds();
        ChildView c = getChildAt((int) x, (int) y, a);
        if (c != null) {
            c.onMouseReleased(x, y, a);
        }
    }

    /** From above: the first child, top down, that has an offset at x. */
    public int getOffsetForX(int x, Rectangle alloc, Direction bias, int[] biasRet, int direction) {
        for (int k = 0; k < children.size(); k++) {
            int p = children.get(k).getOffsetForX(x, getChildAllocation(k, alloc).getBounds(), bias, biasRet, direction);
            if (p >= 0) {
                return p;
            }
        }
        return Integer.MIN_VALUE;
    }

    /** From below: the last child, bottom up, that has an offset at x. */
    public int getOffsetForXAlt(int x, Rectangle alloc, Direction bias, int[] biasRet, int direction) {
        for (int k = children.size() - 1; k >= 0; k--) {
            int p = children.get(k).getOffsetForXAlt(x, getChildAllocation(k, alloc).getBounds(), bias, biasRet, direction);
            if (p >= 0) {
                return p;
            }
        }
        return Integer.MIN_VALUE;
    }

    public int getStartIndexAt(int offset, Rectangle alloc, Direction bias, int[] biasRet, int direction) {
        int i = indexAt(offset);
        return i < 0 ? Integer.MIN_VALUE
                : children.get(i).getStartIndexAt(offset, getChildAllocation(i, alloc).getBounds(), bias, biasRet, direction);
    }

    public int getEndIndexAt(int offset, Rectangle alloc, Direction bias, int[] biasRet, int direction) {
        int i = indexAt(offset);
        return i < 0 ? Integer.MIN_VALUE
                : children.get(i).getEndIndexAt(offset, getChildAllocation(i, alloc).getBounds(), bias, biasRet, direction);
    }

    public int getNextOffset(int pos, Direction bias, int[] biasRet, int direction) {
        int i = indexAt(pos);
        for (int k = Math.max(i, 0); k < children.size(); k++) {
            int p = k == i ? children.get(k).getNextOffset(pos, bias, biasRet, direction)
                    : children.get(k).getFirstOffset(pos, biasRet, direction);
            if (p >= 0) {
                return p;
            }
        }
        return Integer.MIN_VALUE;
    }

    public int getPrevOffset(int pos, Direction bias, int[] biasRet, int direction) {
        int i = indexAt(pos);
        for (int k = i; k >= 0; k--) {
            int p = k == i ? children.get(k).getPrevOffset(pos, bias, biasRet, direction)
                    : children.get(k).getLastOffset(pos, biasRet, direction);
            if (p >= 0) {
                return p;
            }
        }
        return Integer.MIN_VALUE;
    }

    public int getFirstOffset(int pos, int[] biasRet, int direction) {
        return children.isEmpty() ? super.getFirstOffset(pos, biasRet, direction)
                : children.get(0).getFirstOffset(pos, biasRet, direction);
    }

    public int getLastOffset(int pos, int[] biasRet, int direction) {
        return children.isEmpty() ? super.getLastOffset(pos, biasRet, direction)
                : children.get(children.size() - 1).getLastOffset(pos, biasRet, direction);
    }

    public int getStartPosition(int pos, Direction[] bias, boolean select) {
        int i = indexAt(pos);
        return i < 0 ? super.getStartPosition(pos, bias, select) : children.get(i).getStartPosition(pos, bias, select);
    }

    public int getEndPosition(int pos, Direction[] bias, boolean select) {
        int i = indexAt(pos);
        return i < 0 ? super.getEndPosition(pos, bias, select) : children.get(i).getEndPosition(pos, bias, select);
    }

    public LayoutSettings collectGeometry(int offset, int x, int y, LayoutSettings settings) {
        int i = indexAt(offset);
        return i < 0 ? settings : children.get(i).collectGeometry(offset, x + getChild(i).getOffset(0),
                y + getChild(i).getOffset(1), settings);
    }

    /** Sets alloc (a Rectangle) to the allocation of child index. */
    protected void childAllocation(int index, Shape alloc) {
        if (alloc instanceof Rectangle) {
            allocateChild(index, (Rectangle) alloc);
        }
    }

    protected boolean isBeforeStart(int x, int y, Rectangle alloc) {
        return y < alloc.y;
    }

    protected boolean isAfterEnd(int x, int y, Rectangle alloc) {
        return y >= alloc.y + alloc.height;
    }

    protected boolean isInTopEdge(int x, int y, Rectangle alloc) {
        return isBeforeStart(x, y, alloc);
    }

    protected boolean isInBottomEdge(int x, int y, Rectangle alloc) {
        return isAfterEnd(x, y, alloc);
    }

    /**
     * The position reached from pos moving in direction (1 north, 3 east, 5 south, 7 west); from
     * pos -1, east and south give the first position and north and west the last.
     */
    public int navigate(int pos, Direction bias, Shape alloc, int direction, Direction[] biasRet, int mode)
            throws ErrorCodeException {
        int[] ret = new int[2];
        boolean forward = direction == 3 || direction == 5;
        if (pos < 0) {
            return forward ? getFirstOffset(-1, ret, mode) : getLastOffset(-1, ret, mode);
        }
        return forward ? getNextOffset(pos, bias, ret, mode) : getPrevOffset(pos, bias, ret, mode);
    }

    protected int hitTestChildren(int pos, Direction bias, Shape alloc, int direction, Direction[] biasRet, int mode)
            throws ErrorCodeException {
        return navigate(pos, bias, alloc, direction, biasRet, mode);
    }

    /** The first and the end position of the view. */
    protected int getDefaultIndex() {
        return getStartOffset();
    }

    protected int getPositionCount() {
        return getEndOffset();
    }

    protected int getChildLocalOffset(int pos) {
        return toChildPosition(pos);
    }

    protected int adjustPosition(int pos) {
        return toChildPosition(pos);
    }

    protected int getBoundaries(int pos) {
        return toChildPosition(pos);
    }

    /** Painted after the children: the view's borders. */
    public void paintBorders(PaintContext pc, Shape alloc) {
    }

    protected void paintBorders(PaintContext pc, Rectangle alloc) {
    }

    /** Paints child index (a row) in its allocation alloc. */
    protected void paintRow(PaintContext pc, Rectangle alloc, int index) {
        paintChild(pc, alloc, index);
    }

    /** Paints the children in alloc, the allocation of this view. */
    public void paintChildren(PaintContext pc, Rectangle alloc) {
        paint(pc, alloc);
    }

    /** The height of the content: the bottom of the lowest child. */
    public int getContentHeight() {
        int h = 0;
        for (ChildView c : children) {
            h = Math.max(h, c.getOffset(1) + c.getSpan(1));
        }
        return h;
    }

    /** The number of positions before the first child that child indexes skip (none). */
    public int getAvailableWidth() {
        return 0;
    }

    public int getLineAt(int pos) {
        int i = indexAt(pos);
        return i < 0 || !getChild(i).containsOffset(pos) ? -1 : i;
    }

    public int getPositionOffset(int pos) {
        int i = indexAt(pos);
        return i < 0 ? -1 : getChild(i).getPositionOffset(pos);
    }

    /** The ruler marks at pos: the column edges, the row edges and the column widths (none: null). */
    protected int[] getRangeRects(int pos, int start) {
        return null;
    }

    protected int[] getWidthsForRow(int pos, int start) {
        return null;
    }

    protected int[] getRowOffsets(int pos) {
        return null;
    }

    protected int[] getSpanOffsets(int pos, int start) {
        return getRangeRects(pos, start);
    }

    protected int[] getSpanOffsetsVertical(int pos, int start) {
        return getWidthsForRow(pos, start);
    }

    public int[] getBorderPositionsOf(int pos) {
        return getRowOffsets(pos);
    }

    protected int[] getChildPositions(int pos, int start) {
        return getRangeRects(pos, start);
    }

    protected int[] getChildSpans(int pos, int start) {
        return getWidthsForRow(pos, start);
    }

    protected int[] getChildLayoutSpans(int pos) {
        return getRowOffsets(pos);
    }

    public int[] getCellColumnPositions(int pos, int x) {
        return getChildPositions(pos, x);
    }

    /** The first line (row) box of the view. */
    public LayoutBox getFirstLine() {
        return children.isEmpty() ? layout : getChild(0).getLayout();
    }

    /** Column edges of a table row at pos from x, with the cells' margins (none: null). */
    protected int[] getColumnPositions(int pos, int x, Element table, TableGrid grid, PreferredWidth[] margins, int spacing) {
        return null;
    }

    public int[] computeColumnBounds(int pos, int x, Element table, TableGrid grid, int[] spans, int margin) {
        PreferredWidth[] margins = { ModelProperties.getCellMargin(table.getAttributes(), 1),
                ModelProperties.getCellMargin(table.getAttributes(), 3) };
        return getColumnPositions(pos, x, table, grid, margins, margin);
    }

    /** The widest preferred width of the children, at most the view's width. */
    protected int getPreferredWidth(int pos) {
        return getSpan(0);
    }

    public int getMaxColumnWidth(int pos) {
        return getPreferredWidth(pos);
    }

    /** Paints the shading of a table row in frame (first and last: the table's first and last row). */
    protected void paintRowShading(PaintContext pc, Rectangle frame, ShadeSettings shade, boolean first, boolean last) {
    }

    public void paintBorder(PaintContext pc, Rectangle frame, ShadeSettings shade, boolean first, boolean last) {
        paintRowShading(pc, frame, shade, first, last);
    }

    /** Paints the borders of a table row: the table's edges given (top, bottom: null when inside) and the cells'. */
    public void paintRowBorders(PaintContext pc, Rectangle frame, int width, BorderInfo top, BorderInfo bottom,
            BorderInfo left, BorderInfo right) {
    }

    public void paintBorders(PaintContext pc, Rectangle frame, int width, BorderInfo top, BorderInfo bottom,
            BorderInfo left, BorderInfo right) {
        paintRowBorders(pc, frame, width, top, bottom, left, right);
    }

    /** The width of the view, at most max. */
    public int getCellWidth(int max) {
        return Math.min(getSpan(0), max);
    }

    protected int[] getAscentSpans(int pos, int start) {
        return getSpanOffsets(pos, start);
    }

    protected int[] getDescentSpans(int pos, int start) {
        return getSpanOffsetsVertical(pos, start);
    }

    public int[] getPositionsOf(int pos) {
        return getBorderPositionsOf(pos);
    }

    public int[] getSpans(int pos) {
        return getPositionsOf(pos);
    }

    /** The top (leading) and bottom (trailing) edge of the child at y. */
    protected int getChildTop(int y, Rectangle alloc) {
        Rectangle a = new Rectangle(alloc);
        ChildView c = getChildAt(a.x, y, a);
        return c == null ? alloc.y : a.y;
    }

    protected int getChildBottom(int y, Rectangle alloc) {
        Rectangle a = new Rectangle(alloc);
        ChildView c = getChildAt(a.x, y, a);
        return c == null ? alloc.y + alloc.height : a.y + a.height;
    }

    public int getLeadingEdgeAt(int y, Rectangle alloc) {
        return getChildTop(y, alloc);
    }

    public int getTrailingEdgeAt(int y, Rectangle alloc) {
        return getChildBottom(y, alloc);
    }

    /** The position at x on the child at y, entering it from above (AtY) or below (BeforeY). */
    protected int locateAtY(int x, int y, Rectangle alloc, Direction bias, int[] biasRet) {
        Rectangle a = new Rectangle(alloc);
        ChildView c = getChildAt(x, y, a);
        return c == null ? -1 : c.getOffsetForX(x, a, bias, biasRet, 5);
    }

    protected int locateBeforeY(int x, int y, Rectangle alloc, Direction bias, int[] biasRet) {
        Rectangle a = new Rectangle(alloc);
        ChildView c = getChildAt(x, y, a);
        return c == null ? -1 : c.getOffsetForXAlt(x, a, bias, biasRet, 1);
    }

    protected int getChildNextPosition(int x, int y, Rectangle alloc, Direction bias, int[] biasRet) {
        return locateAtY(x, y, alloc, bias, biasRet);
    }

    protected int getChildPreviousPosition(int x, int y, Rectangle alloc, Direction bias, int[] biasRet) {
        return locateBeforeY(x, y, alloc, bias, biasRet);
    }

    /** The element of the view's first line. */
    protected Element getFirstElement() {
        return children.isEmpty() ? getElement() : getChild(0).getElement();
    }

    public Element getCellElement() {
        return getFirstElement();
    }

    /** The allocation of the child holding pos. */
    public Shape getCaretShape(int pos, Shape alloc) {
        int i = indexAt(pos);
        return i < 0 ? alloc : getChildAllocation(i, alloc);
    }

    public Shape getChildBounds(int pos, Shape alloc) throws ErrorCodeException {
        return getCaretShape(pos, alloc);
    }
}
