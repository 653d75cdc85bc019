/*
 * Base class for a tree of views over document elements. Each view holds its element and a parent
 * link: scale, depth, container and event context come from the parent chain, and offsets,
 * attributes and the document root come from the element. Child edits all go through
 * replaceChildren, and most layout and query hooks return neutral defaults for subclasses to
 * override. Document changes travel down through the three route methods: prepareChildren swaps
 * child views, updateChildren forwards the event to the affected children, and repaintAfterEvent
 * signals up the parent chain and repaints the container.
 */
package com.tf.write.model;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.SwingConstants;

public abstract class ElementView implements SwingConstants, ViewSpec, ViewFeature {

    /**
     * START_POSITION and MIDDLE_POSITION, 0 and 1000, are the two values getHitDirection returns.
     */
    public static final int START_POSITION = 0;

    public static final int MIDDLE_POSITION = 1000;

    public static final int END_POSITION = 2000;

    public static final int OUTSIDE_POSITION = 3000;

    public static final int ZERO_INDEX = 0;

    public static final int ONE_INDEX = 1;

    /**
     * A shared one-element array, the size that slot out-parameters such as navigate's slot need;
     * navigate writes only slot[0].
     */
    static final Direction[] SINGLE_SLOT_BUFFER = new Direction[1];

    private ElementView parentView;

    private Element element;

    public ElementView(Element e) {
        element = e;
    }

    public ElementView getParent() {
        return parentView;
    }

    public boolean isSelectable() {
        return true;
    }

    /**
     * A view without a parent returns scale 1.0 and depth 0, and every other view returns its
     * parent's value, so in this base version each view reports the root's answer.
     */
    public float getScale() {
        if (getParent() == null) {
            return 1.0F;
        }
        return getParent().getScale();
    }

    public int getDepth() {
        if (getParent() == null) {
            return 0;
        }
        return getParent().getDepth();
    }

    public abstract float getExtent(int i);

    /**
     * The base getLayoutFlags is always 0, so this returns getExtent; a subclass that reports any
     * non-zero flag for the index gets 0 instead.
     */
    public float getVisibleExtent(int index) {

        if (getLayoutFlags(index) == 0) {
            return getExtent(index);
        } else {
            return 0F;
        }
    }

    /**
     * Works like getVisibleExtent, except that a flagged index reports 2147483647F, which as a
     * float is 2^31, so it yields the largest value rather than zero.
     */
    public float getExtentOrMax(int index) {

        if (getLayoutFlags(index) == 0) {
            return getExtent(index);
        } else {
            return 2147483647F;
        }
    }

    /**
     * Walks up the parent chain, with each level passing itself as the child; the walk stops at a
     * view with no parent, and the base version ignores the view argument and both flags.
     */
    public void propagateChange(ElementView view, boolean isLayoutChange, boolean isPaintChange) {
        ElementView viewParent = getParent();

        if (viewParent != null) {
            viewParent.propagateChange(this, isLayoutChange, isPaintChange);
        }
    }

    public float getPadding(int padding) {
        return 0.5F;
    }

    public abstract void paintContent(Graphics g, Shape shape);

    /**
     * Detaching, with a null parent, first detaches each child that still names this view as its
     * parent, recursing through their children, and then clears this view's own link; attaching to
     * a non-null parent leaves the children as they are.
     */
    public void setParent(ElementView parent) {

        if (parent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChild(i).getParent() == this) {
                    getChild(i).setParent(null);
                }
            }
        }

        parentView = parent;
    }

    public int getChildCount() {
        return 0;
    }

    public ElementView getChild(int index) {
        return null;
    }

    /**
     * removeAllChildren, removeChild, insertChild and appendChild all map onto
     * replaceChildren(offset, removed, added); for example, appendChild on a view with 3 children
     * calls replaceChildren(3, 0, [child]). The base replaceChildren is empty, so these calls do
     * nothing unless a subclass overrides it.
     */
    public void removeAllChildren() {
        replaceChildren(0, getChildCount(), null);
    }

    public void removeChild(int index) {
        replaceChildren(index, 1, null);
    }

    public void insertChild(int index, ElementView child) {
        replaceChildren(index, 0, new ElementView[] { child });
    }

    public void appendChild(ElementView child) {
        replaceChildren(getChildCount(), 0, new ElementView[] { child });
    }

    public void replaceChildren(int offset, int removed, ElementView[] added) {}

    /**
     * The base view has no children to search and returns -1, which updateChildren treats as no
     * matching child.
     */
    public int findChildIndex(int offset, Direction dir) {
        return -1;
    }

    public Shape getChildShape(int index, Shape nestingShape) {
        return null;
    }

    public Shape getShapeAt(int slot,
                            Shape nestingShape) throws ErrorCodeException {
        return null;
    }

    /**
     * Builds one rectangle from the position shapes at p0 and p1. If the two lie at different y
     * values, the start rectangle is first stretched to the full nesting width. Example: start
     * (10,0,1,12), end (40,12,1,12) and nesting (0,0,100,50) make the start (0,0,100,12), and the
     * union is (0,0,100,24).
     */
    public Shape getSpanShape(int p0, Direction p0Dir, int p1, Direction p1Dir, Shape nestingShape) throws ErrorCodeException {

        Shape s1 = getPositionShape(p0, nestingShape, p0Dir);
        Shape s2;

        if (p1 == getEndOffset()) {

            // When p1 is the element's end, a position shape that fails or is null is accepted,
            // and a 1-pixel strip at the nesting shape's right edge is used instead, e.g.
            // (99,0,1,50) for nesting (0,0,100,50).
            try {
                s2 = getPositionShape(p1, nestingShape, p1Dir);
            } catch (ErrorCodeException e) {
                s2 = null;
            }
            if (s2 == null) {
                Rectangle r = (nestingShape instanceof Rectangle) ? (Rectangle) nestingShape : nestingShape.getBounds();
                s2 = new Rectangle(r.x + r.width - 1, r.y, 1, r.height);
            }
        } else {
            s2 = getPositionShape(p1, nestingShape, p1Dir);
        }
        Rectangle r1 = s1.getBounds();
        Rectangle r2 = (s2 instanceof Rectangle) ? (Rectangle) s2 : s2.getBounds();

        if (r1.y != r2.y) {
            Rectangle parent = (nestingShape instanceof Rectangle) ? (Rectangle) nestingShape : nestingShape.getBounds();

            r1.x = parent.x;
            r1.width = parent.width;
        }

        r1.add(r2);
        return r1;
    }

    /**
     * Same result as getSpanShape in the base class.
     */
    public Shape getRangeShape(int startOffset, Direction startDir, int endOffset, Direction endDir, Shape parent) throws ErrorCodeException {

        return getSpanShape(startOffset, startDir, endOffset, endDir, parent);
    }

    /**
     * Moves an offset one step in a SwingConstants compass direction: NORTH 1, EAST 3, SOUTH 5,
     * WEST 7. Any other value throws IllegalArgumentException. slot[0] is always set to FORWARD,
     * and slotIndex is not read.
     */
    public int navigate(int offset, Direction dir, Shape parent, int direction, Direction[] slot, int slotIndex) throws ErrorCodeException {

        slot[0] = Direction.FORWARD;

        int newOffset;

        switch (direction) {
            case 1: // NORTH
            case 5: // SOUTH
                // An offset of -1 means there is no current position: north starts at endOffset -
                // 1 (not below 0) and south at startOffset. East and west below handle -1 the same
                // way for their own sides.
                if (offset == -1) {
                    newOffset = (direction == 1)
                                                 ? Math.max(0, getEndOffset() - 1)
                                                 : getStartOffset();

                    break;
                }
                // The container must be an DocumentContext, or this cast fails.
                DocumentContext context = (DocumentContext) getContainer();
                DocumentCaret evt = (context != null)
                                                        ? context.getCaret()
                                                        : null;
                Point loc = (evt != null)
                                         ? evt.getSavedPoint()
                                         : null;
                int x;

                // When the caret has a saved point, its x is used for the vertical move; otherwise
                // the x of the offset's bounds is used, or 0 when there are no bounds.
                if (loc == null) {
                    Rectangle bounds = context.getOffsetBounds(offset);

                    x = (bounds == null)
                                        ? 0
                                        : bounds.x;
                } else {
                    x = loc.x;
                }

                newOffset = (direction == 1)
                                            ? CompositionSupport.getPositionAbove(context,
                                                                                    offset, x)
                                            : CompositionSupport.getPositionBelow(context,
                                                                                    offset, x);
                break;
            case 3: // EAST
                // East and west move by one offset, clamped to the range 0 to the document length:
                // at offset 10 in a document of length 10, east stays at 10, and at offset 0, west
                // stays at 0.
                newOffset = (offset == -1)
                                          ? getStartOffset()
                                          : Math.min(offset + 1, getDocumentRoot().getLength());
                break;
            case 7: // WEST
                newOffset = (offset == -1)
                                          ? Math.max(0, getEndOffset() - 1)
                                          : Math.max(0, offset - 1);
                break;
            default:
                throw new IllegalArgumentException("Bad direction: " + direction);
        }
        return newOffset;
    }

    public abstract Shape getPositionShape(int offset, Shape parent, Direction dir) throws ErrorCodeException;

    public abstract int viewIndexAt(float x, float y, Shape parent, Direction[] slot, int slotIndex);

    public TypedRange getLocationHit(float x, float y, Shape parent, Direction[] slot) {
        return null;
    }

    public CaretHit getCaretHit(float x, float y, Shape parent, Direction[] slot) {
        return null;
    }

    public void onPointerPress(float x, float y, Shape parent) {}

    public int getHitChild(float x, float y, Shape parent) {
        return -1;
    }

    /**
     * Views without children return at once. If prepareChildren returns false the change is
     * dropped: updateChildren still forwards the event, with nothing skipped, but
     * repaintAfterEvent does nothing. The base prepareChildren always returns true.
     */
    public void routeInsertEvent(com.tf.write.model.event.ViewEvent event, Shape nestingShape, ElementConverter converter) {

        if (getChildCount() <= 0) {
            return;
        }

        com.tf.write.model.event.ElementChange change = event.getChangeFor(getElement());

        if ((change != null) && (!prepareChildren(change, event,
                                                  converter))) {
            change = null;
        }

        updateChildren(change, event, nestingShape,
                       converter);
        repaintAfterEvent(change, event, nestingShape);
    }

    /**
     * Runs the same steps as routeInsertEvent; for a remove, updateChildren ends the forwarded
     * range at the first affected child.
     */
    public void routeRemoveEvent(com.tf.write.model.event.ViewEvent event, Shape nestingShape, ElementConverter converter) {

        if (getChildCount() <= 0) {
            return;
        }

        com.tf.write.model.event.ElementChange change = event.getChangeFor(getElement());

        if ((change != null) && (!prepareChildren(change, event,
                                                  converter))) {
            change = null;
        }

        updateChildren(change, event, nestingShape,
                       converter);
        repaintAfterEvent(change, event, nestingShape);
    }

    /**
     * Runs the same steps as routeInsertEvent; dispatchToChild sends every event that is neither
     * an insert nor a remove here.
     */
    public void routeChangeEvent(com.tf.write.model.event.ViewEvent event, Shape nestingShape, ElementConverter converter) {

        if (getChildCount() <= 0) {
            return;
        }

        com.tf.write.model.event.ElementChange change = event.getChangeFor(getElement());

        if ((change != null) && (!prepareChildren(change, event,
                                                  converter))) {
            change = null;
        }

        updateChildren(change, event, nestingShape,
                       converter);
        repaintAfterEvent(change, event, nestingShape);
    }

    public StreamHandler getDocumentRoot() {
        return element.getDocument();
    }

    public int getStartOffset() {
        return element.getStartOffset();
    }

    public int getEndOffset() {
        return element.getEndOffset();
    }

    public Element getElement() {
        return element;
    }

    public Graphics getGraphicsContext() {
        return getContainer().getGraphics();
    }

    public AttributeMap getAttributes() {
        return element.getAttributes();
    }

    public ElementView findViewAt(int offset, int pageNumber, float pageX, float pageY) {
        return this;
    }

    public ElementView resolveView(int offset, int pageIndex) {
        return this;
    }

    /**
     * Compares y with the extent along the axis given by offset: y beyond it gives 1000
     * (MIDDLE_POSITION), otherwise 0. With an extent of 20, y 25 gives 1000 and y 20 gives 0.
     */
    public int getHitDirection(int offset, float x, float y) {
        return y > getExtent(offset)
                                    ? 1000
                                    : 0;
    }

    public int getLayoutFlags(int index) {
        return 0;
    }

    public void adjustLocation(float x, float y) {}

    /**
     * Asks the parent chain; a base root has no parent and returns null, so a container exists
     * only if an ancestor overrides this method.
     */
    public Container getContainer() {
        ElementView parent = getParent();
        return parent != null
                              ? parent.getContainer()
                              : null;
    }

    public ElementConverter getEventContext() {
        ElementView parent = getParent();
        return parent != null
                              ? parent.getEventContext()
                              : null;
    }

    /**
     * Finds the topmost child under the point and, if that child's shape bounds contain the point,
     * asks the child with its shape as the new parent shape; when no child is hit, the result is
     * null.
     */
    public String getTooltipAt(float x, float y, Shape parent) {
        int childIndex = findChildAt(x, y, parent);

        if (childIndex >= 0) {
            Shape s = getChildShape(childIndex, parent);

            if ((s instanceof Rectangle ? (Rectangle) s : s.getBounds()).contains(x, y)) {
                return getChild(childIndex).getTooltipAt(x, y, s);
            }
        }
        return null;
    }

    /**
     * Scans from the last child to the first, so where shapes overlap the later child is found;
     * null child shapes are skipped.
     */
    public int findChildAt(float x, float y, Shape parent) {

        for (int i = getChildCount() - 1; i >= 0; i--) {
            Shape child = getChildShape(i, parent);

            if ((child != null) && (child instanceof Rectangle ? (Rectangle) child : child.getBounds()).contains(x, y)) {
                return i;
            }
        }

        return -1;
    }

    // Element event methods

    protected boolean prepareChildren(com.tf.write.model.event.ElementChange change, com.tf.write.model.event.ViewEvent event,
                                      ElementConverter context) {

        // Converts each added element to a view through the converter, then replaces as many
        // children as were removed, starting at the change index; with no removed elements the
        // count is 0, so the new views are simply inserted.
        Element[] removed = change.getRemoved();
        Element[] added = change.getAdded();
        ElementView[] childViews = null;

        if (added != null) {
            childViews = new ElementView[added.length];
            for (int child = 0; child < added.length; child++) {
                childViews[child] = context.convert(added[child]);
            }
        }

        int removedCount = 0;
        int startOffset = change.getIndex();

        if (removed != null) {
            removedCount = removed.length;
        }

        replaceChildren(startOffset, removedCount, childViews);
        return true;
    }

    protected void updateChildren(com.tf.write.model.event.ElementChange editElement, com.tf.write.model.event.ViewEvent event, Shape shape,
                                  ElementConverter context) {

        // Works out which existing children the edit touches. The range starts at the child found
        // at the edit offset; for a remove at or past this view's end, where no child is found, it
        // starts at the last child.
        Element textElement = getElement();
        int editOffset = event.getOffset();
        int prevFirstIndex = findChildIndex(editOffset, Direction.FORWARD);

        if ((prevFirstIndex == -1)
                && (event.getType() == com.tf.write.model.event.EventType.REMOVE)
                && (editOffset >= getEndOffset())) {
            prevFirstIndex = getChildCount() - 1;
        }

        int firstIndex = prevFirstIndex;
        int endIndex;
        ElementView firstView = (firstIndex >= 0)
                                                 ? getChild(firstIndex)
                                                 : null;

        // If that child starts exactly at a non-zero edit offset, the child before it is included
        // as well.
        if ((firstView != null) && (firstView.getStartOffset() == editOffset) && (editOffset > 0)) {
            firstIndex = Math.max(firstIndex - 1, 0);
        }
        // A remove forwards only up to that first child; other events run to the child holding
        // offset + length, or to the last child when none matches.
        if (event.getType() == com.tf.write.model.event.EventType.REMOVE) {
            endIndex = prevFirstIndex;
        } else {
            int max = findChildIndex(editOffset + event.getLength(), Direction.FORWARD);
            endIndex = (max >= 0)
                                 ? max
                                 : getChildCount() - 1;
        }

        // children that were just added are skipped
        int lastIndex = endIndex + 1;
        // With no added elements the skipped range starts at endIndex + 1, past the loop's end, so
        // no child is skipped. Example: an insert of length 10 at offset 50, child 2 starting at
        // 50, child 3 holding 60, and one added element at index 2 give the range 1 to 3; index 2
        // is skipped, and children 1 and 3 receive the event.
        int layoutStartIndex = lastIndex;
        int layoutEndIndex = layoutStartIndex;

        if (editElement != null) {
            Element[] addedElements = editElement.getAdded();

            if ((addedElements != null) && (addedElements.length > 0)) {
                layoutStartIndex = editElement.getIndex();
                layoutEndIndex = layoutStartIndex + addedElements.length - 1;
            }
        }
        for (int i = Math.max(firstIndex, 0); i <= endIndex; i++) {
            if ((i < layoutStartIndex) || (i > layoutEndIndex)) {
                ElementView view = getChild(i);

                if (view != null) {
                    dispatchToChild(view, event,
                                    getChildShape(i, shape),
                                    context);
                }
            }
        }
    }

    /**
     * INSERT and REMOVE go to their own route methods; every other type goes to routeChangeEvent.
     */
    protected void dispatchToChild(ElementView view, com.tf.write.model.event.ViewEvent event, Shape shape, ElementConverter context) {

        com.tf.write.model.event.ChangeType type = event.getType();

        if (type == com.tf.write.model.event.EventType.INSERT) {
            view.routeInsertEvent(event, shape, context);
        } else if (type == com.tf.write.model.event.EventType.REMOVE) {
            view.routeRemoveEvent(event, shape, context);
        } else {
            view.routeChangeEvent(event, shape, context);
        }
    }

    /**
     * Runs only when a change applied to this element and a shape was given; it then signals
     * layout and paint changes up the parent chain and repaints the whole container.
     */
    protected void repaintAfterEvent(com.tf.write.model.event.ElementChange editElement, com.tf.write.model.event.ViewEvent event, Shape shape) {
        if ((editElement == null) || (shape == null)) {
            return;
        }

        propagateChange(null, true, true);
        Container container = getContainer();

        if (container != null) {
            container.repaint();
        }
    }

    /**
     * The hooks from here on return neutral answers (null, -1, false, or the argument unchanged)
     * for subclasses to override; getSpacing differs, returning a fixed 1000, and getShape defers
     * to getPositionShape with FORWARD.
     */
    public PaperSetting getRun(int start, int end) {
        return null;
    }

    public StyleRun getStyleRun(int start, int end) {
        return null;
    }

    public Shape getShape(int slotIndex, Shape lineShape) throws ErrorCodeException {
        return getPositionShape(slotIndex, lineShape, Direction.FORWARD);
    }

    public int getPreviousIndex(int slotIndex) {
        return -1;
    }

    public int getNextIndex(int slotIndex) {
        return -1;
    }

    public int getFlowIndex() {
        return -1;
    }

    public int getSpacing(int padding) {
        return 1000;
    }

    public LayoutSettings mergeAttributes(int index, LayoutSettings layoutAttributes) {
        return layoutAttributes;
    }

    public int[] getBoundaries(int flags) {
        return null;
    }

    public int[] getAnchors(int flags) {
        return null;
    }

    public int[] getRangeOffsets(int startIndex, int endIndex) {
        return null;
    }

    public int[] getLineOffsets(int flags) {
        return null;
    }

    public void clearLayout() {}

    public int locateIndex(float x, float y, Shape alloc) {
        return -1;
    }

    public int getColumnCount() {
        return -1;
    }

    public Element getDefaultElement() {
        return null;
    }

    public int getRowCount() {
        return -1;
    }

    public int getPageCount() {
        return -1;
    }

    public int getSectionCount() {
        return -1;
    }

    public int getTableCount() {
        return -1;
    }

    public int getCellIndex(int offset) {
        return -1;
    }

    public boolean isSplittable() {
        return false;
    }

    public boolean isBreakable() {
        return false;
    }

    public int getPreviousBreak(int totalLineSpan) {
        return -1;
    }

    public int getNextBreak(int totalLineSpan) {
        return -1;
    }

    public int findBreakPoint(int maxRowIndex, Direction slotDirection, Direction[] slotAxis, boolean isFirstRow) {
        return -1;
    }

    public int findStartBreak(int maxWidth, Direction slotDirection, Direction[] range, boolean paragraphSplitAllowed) {
        return -1;
    }

    public int alignToStart(int pos) {
        return pos;
    }

    public int alignToEnd(int nextPageHeaderLineCount) {
        return nextPageHeaderLineCount;
    }

    public Rectangle getCaretBounds(int slotIndex, Shape lineShape) {
        return null;
    }

    public int getMinimumGap(int matchIndex) {
        return -1;
    }

    public Rectangle getBoundsFor(int slotUpdateIndex, int totalLineUpdateIndex, Shape childShape) {
        return null;
    }
}
