package com.tf.write.model.view5.view;

import com.tf.write.model.Direction;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.LayoutSettings;
import com.tf.write.model.TypedRange;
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

    /** Builds the child views from the layout's child boxes. */
    protected void initChildren() {
        ChildView[] views = new ChildView[layout == null ? 0 : layout.getChildCount()];
        for (int i = 0; i < views.length; i++) {
            views[i] = ChildView.create(layout.getChild(i), lineInfoTable);
        }
        replaceRange(0, children.size(), views);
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
            if (offset >= c.getStartOffset() && offset < c.getEndOffset() && (best < 0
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
        for (int i = 0; i < children.size(); i++) {
            ChildView c = children.get(i);
            int top = alloc.y + c.getOffset(1);
            int left = alloc.x + c.getOffset(0);
            int dy = y < top ? top - y : y >= top + c.getSpan(1) ? y - top - c.getSpan(1) + 1 : 0;
            int dx = x < left ? left - x : x >= left + c.getSpan(0) ? x - left - c.getSpan(0) + 1 : 0;
            int score = dy * 4 + Math.min(dx, 1 << 20) / 1024;
            if (score < bestScore) {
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
                paintChild(pc, new Rectangle(childAlloc), i);
            }
        }
    }

    protected void paintChild(PaintContext pc, Rectangle alloc, int index) {
        children.get(index).paint(pc, alloc);
        children.get(index).drawFrame(pc, alloc);
    }

    /** A position as the children see it (the same document offset). */
    protected int toChildPosition(int pos) {
        return pos;
    }

    public int getViewIndex(int offset) {
        return getViewIndex(offset, Direction.FORWARD);
    }

    private int indexAt(int pos) {
        return children.isEmpty() ? -1 : getViewIndex(pos, Direction.FORWARD);
    }

    public Shape modelToView(int pos, Shape alloc, Direction bias, boolean previousLine) throws ErrorCodeException {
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

    public TypedRange getHitRange(float x, float y, Shape alloc, Direction[] bias) {
        Rectangle a = alloc.getBounds();
        ChildView c = getChildAt((int) x, (int) y, a);
        return c == null ? null : c.getHitRange(x, y, a, bias);
    }

    public int getHitOffset(float x, float y, Shape alloc) {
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
        return -1;
    }

    /** From below: the last child, bottom up, that has an offset at x. */
    public int getOffsetForXAlt(int x, Rectangle alloc, Direction bias, int[] biasRet, int direction) {
        for (int k = children.size() - 1; k >= 0; k--) {
            int p = children.get(k).getOffsetForXAlt(x, getChildAllocation(k, alloc).getBounds(), bias, biasRet, direction);
            if (p >= 0) {
                return p;
            }
        }
        return -1;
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
        return -1;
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
        return -1;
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
}
