/*
 * Places a child view inside a line run and passes caret placement, hit tests, caret moves and
 * painting on to it, each time with the child's box worked out from the run's place on the line
 * and its baseline.
 */
package com.tf.write.model.view5.view;

import com.tf.drawing.DrawingShape;
import com.tf.write.model.Direction;
import com.tf.write.model.Element;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.ModelProperties;

import java.awt.Rectangle;
import java.awt.Shape;

/** An object laid out in the line (a text box or table in a run), shown by its own view. */
public class InlineObjectView extends AbstractTextView {
    /**
     * The view laid out for the object; its spans give this run's width and height.
     */
    private final ChildView child;

    public InlineObjectView(TextLineView line, Element element, ChildView child) {
        super(line, element);
        this.child = child;
    }

    /**
     * The child's box starts after the line's text before this run and ends on the baseline:
     * baseline offset 300 and child height 500 put its top 200 above alloc.y.
     */
    private Rectangle childBounds(Rectangle alloc) {
        int x = alloc.x + (int) view.getWidthUntil(getStartOffset());
        int y = alloc.y + getBaselineOffset() - child.getSpan(1);
        return new Rectangle(x, y, child.getSpan(0), child.getSpan(1));
    }

    public boolean contains(DrawingShape shape) {
        return shape != null && shape == ModelProperties.getShape(getElement().getAttributes());
    }

    public float getPreferredWidth() {
        return child.getSpan(0);
    }

    public Shape modelToShape(int offset, Rectangle alloc, Direction bias, boolean previousLine) throws ErrorCodeException {
        Rectangle r = childBounds(alloc);
        // Offsets strictly inside the run go to the child, its box shifted so x is relative to the
        // line, as in the edge case below.
        if (offset > getStartOffset() && offset < getEndOffset()) {
            r.translate(-alloc.x, 0);
            return child.modelToView(offset, r, bias, previousLine);
        }
        // At or past the end the caret sits at the child's right edge, otherwise at its left edge,
        // zero wide and as tall as the child.
        return new Rectangle((offset >= getEndOffset() ? r.x + r.width : r.x) - alloc.x, r.y, 0, r.height);
    }

    public int viewToModel(float x, float y, Rectangle alloc, Direction[] bias, int mode) {
        Rectangle r = childBounds(alloc);
        // Points outside the child's box fall back to the run's start.
        return r.contains(x, y) ? child.viewToModel(x, y, r, bias, mode) : getStartOffset();
    }

    public int getStartIndexAt(int offset, Rectangle alloc, Direction bias, int[] biasRet, int direction) {
        return child.getOffsetForX(offset, childBounds(alloc), bias, biasRet, direction);
    }

    public int getEndIndexAt(int offset, Rectangle alloc, Direction bias, int[] biasRet, int direction) {
        return child.getOffsetForXAlt(offset, childBounds(alloc), bias, biasRet, direction);
    }

    public void paintContent(PaintContext pc, Rectangle alloc) {
        child.paint(pc, childBounds(alloc));
    }

    public void paintOverlay(PaintContext pc, Rectangle alloc) {
    }

    public String getText() {
        return "";
    }
}
