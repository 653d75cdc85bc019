/*
 * Sits at the top of the view tree, owns one child view and forwards sizing, painting, hit
 * testing, caret placement, navigation, break finding and document events to it. Many queries fall
 * back when no child is set: 10 for preferred and minimum spans, 0 for padding and layout flags,
 * and null or -1 for lookups. The EditorUI host's component supplies scale, padding, revalidation,
 * the stream handler and the container. The root cannot be given a parent or be broken, and the
 * child is attached through setChild.
 */
package com.tf.write.model;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import com.tf.write.model.event.ViewEvent;

/**
 * Root of the view tree; forwards nearly everything to its single child view.
 */
class RootView extends ElementView {

    private final EditorUI host;

    /**
     * The single child; it may be null, in which case the guarded methods use fallback values.
     */
    private ElementView child;

    /**
     * The super constructor gets null, and getElement instead works out the element from the child
     * or the stream handler.
     */
    RootView(EditorUI editorHost) {
        super(null);
        host = editorHost;
    }

    private void ensureLayout() {
        return;
    }

    /**
     * Scale is read from the host component on each call.
     */
    public float getScale() {
        return host.component.getScaleValue();
    }

    /**
     * Depth reports the component's padding value.
     */
    public int getDepth() {
        return host.component.getPaddingValue();
    }

    /**
     * Debug names for axes: 0 gives "X_AXIS", 1 gives "Y_AXIS", and anything else gives "??".
     */
    private String axisName(int axis) {
        if (axis == 0) {
            return "X_AXIS";
        }

        if (axis == 1) {
            return "Y_AXIS";
        }

        return "??";
    }

    /**
     * 2.14748365E9F is Integer.MAX_VALUE rounded to float, the same value getMaximumSpanOf
     * returns, so that size prints by name.
     */
    private String sizeName(float size) {
        if (size == 2.14748365E9F) {
            return "Integer.MAX_VALUE";
        }

        return "" + size;
    }

    /**
     * Unlinks the old child before linking the new one, so a replaced view does not keep pointing
     * at this root; null just clears the slot.
     */
    void setChild(ElementView childView) {
        ensureLayout();

        if (child != null) {
            child.setParent(null);
        }

        child = childView;

        if (child != null) {
            child.setParent(this);
        }
    }

    public AttributeMap getAttributes() {
        ensureLayout();

        return null;
    }

    /**
     * The extent is the preferred span: the child's extent, or 10 with no child.
     */
    public float getExtent(int axis) {
        float fval = getPreferredSpanOf(axis);

        ensureLayout();

        return fval;
    }

    public float getPreferredSpanOf(int aspect) {
        if (child != null) {
            float space = child.getExtent(aspect);

            return space;
        } else {
            return 10.0F;
        }
    }

    public float getVisibleExtent(int axis) {
        float fval = getMinimumSpanOf(axis);

        ensureLayout();

        return fval;
    }

    /**
     * Minimum span follows the child's visible extent, falling back to 10 like the preferred span.
     */
    public float getMinimumSpanOf(int aspect) {
        if (child != null) {
            float space = child.getVisibleExtent(aspect);

            return space;
        } else {
            return 10.0F;
        }
    }

    public float getExtentOrMax(int axis) {
        float fval = getMaximumSpanOf(axis);

        ensureLayout();

        return fval;
    }

    /**
     * This is a constant near Integer.MAX_VALUE whatever the child, so the root never limits
     * growth along either axis.
     */
    public float getMaximumSpanOf(int aspect) {
        return 2.14748365E9F;
    }

    /**
     * Any change from below, whatever the arguments, only asks the host component to revalidate.
     */
    public void propagateChange(ElementView childView, boolean flag, boolean flag1) {
        ensureLayout();
        host.component.revalidate();
    }

    /**
     * Padding is the child's, or 0 with no child.
     */
    public float getPadding(int aspect) {
        if (child != null) {
            float space = child.getPadding(aspect);

            return space;
        } else {
            return 0.0F;
        }
    }

    /**
     * The shape's bounds give the size. Laying the child out to that width and height and then
     * painting both happen under the child's lock, so code that also synchronizes on the child
     * cannot change it between the two steps.
     */
    public void paintContent(Graphics g, Shape shape) {
        if (child != null) {
            Rectangle rect = (shape instanceof Rectangle) ? (Rectangle) shape : shape.getBounds();

            synchronized (child) {
                adjustLocation(rect.width, rect.height);
                child.paintContent(g, shape);
            }
        }
    }

    /**
     * The root has no parent; any attempt throws Error.
     */
    public void setParent(ElementView parentView) {
        throw new Error("Can't set parent on root view");
    }

    /**
     * Reports one child even when none is set, in which case getChild returns null.
     */
    public int getChildCount() {
        return 1;
    }

    public ElementView getChild(int index) {
        return child;
    }

    /**
     * With one child, any position maps to index 0 and the child gets the whole allocation.
     */
    public int findChildIndex(int index, Direction hit) {
        return 0;
    }

    public Shape getChildShape(int index, Shape shape) {
        return shape;
    }

    /**
     * Position, span, hit and caret lookups all pass through to the child and give null or -1 when
     * none is set.
     */
    public Shape getPositionShape(int offset, Shape shape, Direction bias)
        throws ErrorCodeException {
        if (child != null) {
            return child.getPositionShape(offset, shape, bias);
        } else {
            return null;
        }
    }

    public Shape getSpanShape(int startOffset, Direction startBias, int endOffset, Direction endBias, Shape shape)
        throws ErrorCodeException {
        if (child != null) {
            return child.getSpanShape(startOffset, startBias, endOffset, endBias, shape);
        } else {
            return null;
        }
    }

    public int viewIndexAt(float x, float y, Shape shape, Direction[] bias, int requestIntent) {
        if (child != null) {
            return child.viewIndexAt(x, y, shape, bias, requestIntent);
        } else {
            return -1;
        }
    }

    public TypedRange getLocationHit(float x, float y, Shape shape, Direction[] bias) {
        if (child != null) {
            return child.getLocationHit(x, y, shape, bias);
        } else {
            return null;
        }
    }

    public int getHitChild(float x, float y, Shape shape) {
        if (child != null) {
            return child.getHitChild(x, y, shape);
        } else {
            return -1;
        }
    }

    public CaretHit getCaretHit(float x, float y, Shape shape, Direction[] bias) {
        if (child != null) {
            return child.getCaretHit(x, y, shape, bias);
        } else {
            return null;
        }
    }

    public void onPointerPress(float x, float y, Shape shape) {
        if (child != null) {
            child.onPointerPress(x, y, shape);
        }
    }

    /**
     * When the child reports -1, the incoming bias is copied to outBiasRef and the direction
     * argument is returned; with no child the direction is returned and outBiasRef is untouched.
     */
    public int navigate(int direction, Direction inBias, Shape shape, int xOffset, Direction[] outBiasRef, int disposition) throws ErrorCodeException {
        if (child != null) {
            int rval = child.navigate(direction, inBias, shape, xOffset, outBiasRef, disposition);

            if (rval != -1) {
                return rval;
            }

            outBiasRef[0] = inBias;
        }

        return direction;
    }

    /**
     * Insert, remove and change events go to the child unchanged and are dropped when there is
     * none.
     */
    public void routeInsertEvent(final ViewEvent ev, Shape shape, ElementConverter factory) {
        if (child != null) {
            child.routeInsertEvent(ev, shape, factory);
        }
    }

    public void routeRemoveEvent(final ViewEvent ev, Shape shape, ElementConverter factory) {
        if (child != null) {
            child.routeRemoveEvent(ev, shape, factory);
        }
    }

    public void routeChangeEvent(final ViewEvent ev, Shape shape, ElementConverter factory) {
        if (child != null) {
            child.routeChangeEvent(ev, shape, factory);
        }
    }

    /**
     * The document root is always the component's stream handler, not derived from the child.
     */
    public StreamHandler getDocumentRoot() {
        return host.component.getStreamHandler();
    } 
 
    /**
     * Without a child the offsets come from getElement(), which then is the stream handler's root
     * element.
     */
    public int getStartOffset() {
        if (child != null) {
            return child.getStartOffset();
        } else {
            return getElement().getStartOffset();
        }
    }
 
    public int getEndOffset() {
        if (child != null) {
            return child.getEndOffset();
        } else {
            return getElement().getEndOffset();
        }
    } 

    public Element getElement() {
        if (child != null) {
            return child.getElement();
        } else {
            return host.component.getStreamHandler().getRootElement();
        }
    }

    /**
     * Breaking is refused with an Error, so the root cannot be split.
     */
    public ElementView breakAt(int pos, float x, Shape shape) {
        throw new Error("Can't break root view");
    }

    public int getLayoutFlags(int axis) {
        if (child != null) {
            return child.getLayoutFlags(axis);
        } else {
            return 0;
        }
    }

    /**
     * Forwards the size to the child; paintContent calls this before each paint.
     */
    public void adjustLocation(float width, float height) {
        ensureLayout();

        if (child != null) {
            child.adjustLocation(width, height);
        }
    }

    /**
     * The host component is the container for the whole tree.
     */
    public Container getContainer() {
        return host.component;
    }

    /**
     * Uses the editor kit's view factory; when the kit has none, it prints a warning and falls
     * back to the host itself.
     */
    public ViewFactory getEventContext() {
        ViewFactory factory = host.getEditorKit(host.component).getViewFactory();

        if (factory != null) {
            return factory;
        }

        System.out.println("!!!Editorkit have no view factory, so use BasicTextUI.this, but it is error");

        return host;
    }

    /**
     * Run and style-run lookups give null with no child.
     */
    public PaperSetting getRun(int startOffset, int endOffset) {
        if (child != null) {
            return child.getRun(startOffset, endOffset);
        }

        return null;
    }

    public StyleRun getStyleRun(int pos, int modifiers) {
        if (child != null) {
            return child.getStyleRun(pos, modifiers);
        }

        return null;
    }

    /**
     * From here on, every method except getAlignmentValue calls the child directly. They need
     * setChild to have been called with a non-null view, or they throw NullPointerException.
     */
    public int getPreviousIndex(int index) {
        return child.getPreviousIndex(index);
    }

    public int getNextIndex(int index) {
        return child.getNextIndex(index);
    }

    public int getFlowIndex() {
        return child.getFlowIndex();
    }

    public int getSpacing(int axis) {
        return child.getSpacing(axis);
    }

    public LayoutSettings mergeAttributes(int modifiers, LayoutSettings context) {
        return child.mergeAttributes(modifiers, context);
    } 

    public int[] getBoundaries(int index) {
        return child.getBoundaries(index);
    }

    public int[] getAnchors(int index) {
        return child.getAnchors(index);
    }

    public int[] getLineOffsets(int axis) {
        return child.getLineOffsets(axis);
    }

    public void clearLayout() {
        child.clearLayout();
    }

    public int locateIndex(float x, float y, Shape shape) {
        return child.locateIndex(x, y, shape);
    }

    public int getColumnCount() {
        return child.getColumnCount();
    }

    public Element getDefaultElement() {
        return child.getDefaultElement();
    }

    public int getRowCount() {
        return child.getRowCount();
    }

    public int getPageCount() {
        return child.getPageCount();
    }

    public int getSectionCount() {
        return child.getSectionCount();
    }

    public int getTableCount() {
        return child.getTableCount();
    }

    public int getCellIndex(int offset) {
        return child.getCellIndex(offset);
    }

    public int getPreviousBreak(int index) {
        return child.getPreviousBreak(index);
    }

    public int getNextBreak(int index) {
        return child.getNextBreak(index);
    }

    /**
     * Only an AlignableView child gives an alignment; otherwise -1 is returned.
     */
    public float getAlignmentValue(boolean vertical) {
        if (child != null) {
            if (child instanceof com.tf.write.model.view5.AlignableView) {
                return ((com.tf.write.model.view5.AlignableView) child).getAlignment(vertical);
            }
        }

        return -1.0F;
    }

    public boolean isSplittable() {
        return child.isSplittable();
    }

    public boolean isBreakable() {
        return child.isBreakable();
    }

    public int findBreakPoint(int limit, Direction startIntent, Direction[] endIntentRef, boolean force) {
        return child.findBreakPoint(limit, startIntent, endIntentRef, force);
    }

    public int findStartBreak(int limit, Direction startIntent, Direction[] endIntentRef, boolean force) {
        return child.findStartBreak(limit, startIntent, endIntentRef, force);
    }

    public int alignToStart(int offset) {
        return child.alignToStart(offset);
    }

    public int alignToEnd(int offset) {
        return child.alignToEnd(offset);
    }

    public Rectangle getCaretBounds(int offset, Shape shape) {
        return child.getCaretBounds(offset, shape);
    }

    public int getMinimumGap(int axis) {
        return child.getMinimumGap(axis);
    }

    public Shape getShapeAt(int offset, Shape shape) throws ErrorCodeException {
        return child.getShapeAt(offset, shape);
    }

    public Rectangle getBoundsFor(int startOffset, int endOffset, Shape shape) {
        return child.getBoundsFor(startOffset, endOffset, shape);
    }
}
