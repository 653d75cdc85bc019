/*
 * Lays out the views of an element's children one after another along one axis. Child views are
 * built once by NormalViewFactory when the box is first attached to a parent. Along the axis the
 * extent is the sum of the children's extents, across it the largest of them. getChildShape
 * derives each child's box from the summed extents of the children before it, and painting, caret
 * placement and hit testing all find children through it. Queries are passed on to the child
 * found, with its own box.
 */
package com.tf.write.model.jsview;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;

import javax.swing.text.View;

import com.tf.write.model.Direction;
import com.tf.write.model.Element;
import com.tf.write.model.ElementView;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.NormalViewFactory;

/**
 * Normal-view box: the views of the element's children one after another along the axis
 * (View.X_AXIS or Y_AXIS), each as wide as the box across it.
 */
public class StackView extends ElementView {

    /**
     * X_AXIS stacks left to right; any other value stacks top to bottom.
     */
    private final int axis;

    /**
     * Kept in element order, so a view's index equals its element's index; findChildIndex depends
     * on this.
     */
    private final ArrayList<ElementView> children = new ArrayList<ElementView>();

    private boolean shapeContainer;

    public StackView(Element elem, int axis) {
        super(elem);
        this.axis = axis;
    }

    /** A shape's content is edited inside the shape, not selected with the text around it. */
    public void setShapeContainer(boolean b) {
        shapeContainer = b;
    }

    public boolean isSelectable() {
        return !shapeContainer;
    }

    /** On first attach, builds a view for each child element with the normal view factory. */
    public void setParent(ElementView parent) {
        super.setParent(parent);
        // The isEmpty check means a later re-attach keeps the existing child views instead of
        // building them again.
        if (parent != null && children.isEmpty()) {
            Element e = getElement();
            ElementView[] added = new ElementView[e.getElementCount()];
            NormalViewFactory factory = new NormalViewFactory();
            for (int i = 0; i < added.length; i++) {
                added[i] = factory.convert(e.getElement(i));
            }
            // replaceChildren sets this box as each new view's parent, so nested stacks build
            // their own children in turn.
            replaceChildren(0, 0, added);
        }
    }

    public int getChildCount() {
        return children.size();
    }

    public ElementView getChild(int index) {
        return children.get(index);
    }

    public void replaceChildren(int offset, int removed, ElementView[] added) {
        for (int i = 0; i < removed; i++) {
            // Removing repeatedly at the same index takes the views at offset through
            // offset+removed-1, because each removal shifts the rest down. A view is only detached
            // when it still names this box as its parent.
            ElementView v = children.remove(offset);
            if (v.getParent() == this) {
                v.setParent(null);
            }
        }
        for (int i = 0; added != null && i < added.length; i++) {
            children.add(offset + i, added[i]);
            added[i].setParent(this);
        }
    }

    public int findChildIndex(int offset, Direction dir) {
        if (dir == Direction.BACKWARD && offset > getStartOffset()) {
            // With BACKWARD, an offset at a boundary belongs to the child before it: offset 10,
            // where a child spans 5 to 10, is looked up as 9.
            offset--;
        }
        if (offset < getStartOffset() || offset >= getEndOffset() || children.isEmpty()) {
            return -1;
        }
        // Clamped in case the element has more children than there are views.
        return Math.min(getElement().getElementIndex(offset), children.size() - 1);
    }

    public float getExtent(int a) {
        float extent = 0;
        for (ElementView child : children) {
            float e = child.getVisibleExtent(a);
            // For example, on the Y axis with child heights 20 and 30 and widths 100 and 80, the
            // extent is 50 high and 100 wide.
            extent = a == axis ? extent + e : Math.max(extent, e);
        }
        return extent;
    }

    public Shape getChildShape(int index, Shape nestingShape) {
        Rectangle r = nestingShape.getBounds();
        int before = 0;
        for (int i = 0; i < index; i++) {
            // Each extent is truncated to int on its own, the same way for painting and hit
            // testing, so the two stay in step.
            before += (int) children.get(i).getVisibleExtent(axis);
        }
        int span = (int) children.get(index).getVisibleExtent(axis);
        // Each child spans the box's full breadth across the axis.
        return axis == View.X_AXIS ? new Rectangle(r.x + before, r.y, span, r.height)
                              : new Rectangle(r.x, r.y + before, r.width, span);
    }

    public void paintContent(Graphics g, Shape shape) {
        Rectangle clip = g.getClipBounds();
        for (int i = 0; i < children.size(); i++) {
            Shape cs = getChildShape(i, shape);
            // Without a clip every child is painted; otherwise children outside the clip are
            // skipped.
            if (clip == null || clip.intersects(cs.getBounds())) {
                children.get(i).paintContent(g, cs);
            }
        }
    }

    public Shape getPositionShape(int offset, Shape parent, Direction dir) throws ErrorCodeException {
        if (children.isEmpty()) {
            Rectangle r = parent.getBounds();
            return new Rectangle(r.x, r.y, 0, r.height);
        }
        int i = findChildIndex(offset, dir);
        if (i < 0) {
            // Offsets before the box go to the first child, and all others outside it to the last.
            i = offset < getStartOffset() ? 0 : children.size() - 1;
        }
        return children.get(i).getPositionShape(offset, getChildShape(i, parent), dir);
    }

    public int viewIndexAt(float x, float y, Shape parent, Direction[] slot, int slotIndex) {
        if (children.isEmpty()) {
            return getStartOffset();
        }
        float p = axis == View.X_AXIS ? x : y;
        int i = 0;
        // The loop stops at the last child, so a point beyond the end still reaches the last
        // child's hit test.
        while (i < children.size() - 1) {
            Rectangle cs = getChildShape(i, parent).getBounds();
            if (p < (axis == View.X_AXIS ? cs.x + cs.width : cs.y + cs.height)) {
                break;
            }
            i++;
        }
        return children.get(i).viewIndexAt(x, y, getChildShape(i, parent), slot, slotIndex);
    }
}
