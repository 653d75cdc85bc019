package com.tf.write.model.view5.view;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.ShapeData;
import com.tf.drawing.ShapeHost;
import com.tf.drawing.ShapeRenderer;
import com.tf.drawing.TextShapeRenderer;
import com.tf.write.AppSettings;
import com.tf.write.FrameState;
import com.tf.write.model.DocumentCaret;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.Handle;
import com.tf.write.model.TypedRange;
import com.tf.write.model.Direction;
import com.tf.write.model.LayoutSettings;
import com.tf.write.model.ModelChangeEvent;
import com.tf.write.model.drawing.WriteShapeRenderer;
import com.tf.write.model.view5.EditorView;
import com.tf.write.model.view5.InsetsCalculator;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.model.view5.layout.ShapeLayout;
import com.tf.write.model.view5.utils.DrawingUtil;
import com.tf.write.util.LineWidthUtil;
import com.tf.write.util.UnitConverter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

/**
 * DrawingObjectView houses a drawing object like a drawing or a text box. Painting of the
 * shape is delegated to the renderer obtained for the shape of its ShapeLayout.
 *
 */
public class DrawingObjectView extends CompositeView implements ShapeHost,
        BoundsProvider {
    // ==========================================================================================
    // constructors
    // ==========================================================================================

    /**
     * Overloaded Constructor
     */
    public DrawingObjectView(LayoutBox layout, LineInfoTable li) {
        super(layout, li);
    }

    /**
     * This view reports a maximum depth of 1.
     */
    protected int getMaxDepth() {
        return 1;
    }

    /**
     * The offsets come from the layout box, not from an element.
     */
    public int getStartOffset() {
        return getLayout().getStartOffset();
    }

    public int getEndOffset() {
        return getLayout().getEndOffset();
    }

    /**
     * Registers the drawing of this view with the enclosing layout container.
     */
    public void setParent(ChildView parentView) {
        // A LayoutContainer parent registers the drawing directly, and a TextLineView parent
        // registers nothing. Any other parent searches upward for the nearest LayoutContainer, and
        // registers null as the view if none is found.
        if (parentView != null && parentView.getContainer() != null) {
            EditorView wArch = (EditorView) parentView.getContainer();
            DrawingShape shapeModel = ((ShapeLayout) getLayout()).getShape();
            ChildView view = parentView;
            if (parentView instanceof LayoutContainer) {
                wArch.registerDrawing(shapeModel, view, this);
            } else if (parentView instanceof TextLineView) {
                // nothing is registered for a text line parent
            } else {
                ChildView parent = parentView;
                // The loop body is empty; the header alone walks up the parent chain.
                for (; !(parent instanceof LayoutContainer) && parent != null; parent = parent.getParent()) {
                }
                view = parent;
                wArch.registerDrawing(shapeModel, view, this);
            }
        } else if (getContainer() != null) {
            EditorView wArch = (EditorView) getContainer();
            DrawingShape shapeModel = ((ShapeLayout) getLayout()).getShape();
            DrawingContainerView lde = null;
            // drawings in a list marker use another container
            if (getParent() instanceof ListMarkerView) {
            	lde = (DrawingContainerView) wArch.getDrawingContainer(1);
            } else {
                lde = (DrawingContainerView) wArch.getDrawingContainer(0);
            }
        }
        // The superclass attach always runs, including when parentView is null.
        super.setParent(parentView);
    }

    /**
     * Paints the Drawing Object
     *
     * @param context the rendering information structure
     * @param alloc the position of the drawing on the page.
     */
    public void paint(PaintContext context, Shape alloc) {
        Rectangle rect = alloc instanceof Rectangle 
        					? (Rectangle) alloc : alloc.getBounds();
        ShapeLayout shapeLayout = (ShapeLayout) getLayout();
        DrawingShape shapeModel = ((ShapeLayout) getLayout()).getShape();
        EditorView wArch = (EditorView) getContainer();

        // Invisible shapes paint nothing at all, including their text content.
        if (shapeModel.isInvisible() == true) {
            return;
        }

        boolean listDE = false;

        ChildView parent = this;
        ChildView page = this;

        // The walk stops at the nearest LayoutContainer and records whether a ListMarkerView lies
        // on the way. That choice selects drawing container 1 instead of 0, as in attachTo.
        while (!(parent instanceof LayoutContainer) && parent != null) {
            if (parent instanceof ListMarkerView) {
                listDE = true;
            }
            page = parent;
            parent = parent.getParent();
        }
        if (parent instanceof LayoutContainer) {

            // The container is activated before its renderer is fetched below.
            wArch.activateContainer(page);
            wArch.registerDrawing(shapeModel, page, this);

        }

        ShapeRenderer drawingEngine = null;
        // drawings in a list marker use another container
        if (listDE) {
        	drawingEngine = wArch.getDrawingContainer(1).getRenderer(shapeModel);
        } else {
            drawingEngine = wArch.getDrawingContainer(0).getRenderer(shapeModel);
        }
        ((WriteShapeRenderer) drawingEngine).setHostView(this);
        if (shapeModel.getTextBox() != null) {
            ((TextShapeRenderer) drawingEngine).setTextView(this);
        }
        Graphics2D g2d = context.getGraphics();
        // When rendering is skipped, the renderer is not called, but the text content below is
        // still painted.
        if (shapeModel.skipsRendering()) {
            // nothing is painted by the renderer
        } else {
            // AntiAliasing
            Object antialiasing = null;
            // The antialiasing hint is saved and restored afterwards, so other painting keeps the
            // caller's setting. It is restored only if one was set before.
            antialiasing = g2d
                    .getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            (g2d)
                    .setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);

            // The container's printing flag follows the kind of graphics being painted. It is
            // cleared again after painting so it does not carry into later screen paints.
            if (DrawingUtil.isPrinterOrPdfGraphics(g2d)) {
                if (drawingEngine.getContainer() instanceof DrawingContainerView) {
                    ((DrawingContainerView) drawingEngine.getContainer())
                            .setPrinting(true);
                }
            } else {
                ((DrawingContainerView) drawingEngine.getContainer())
                        .setPrinting(false);
            }

            ((DrawingContainerView) drawingEngine.getContainer()).setPaintScale(context.getScale());
            drawingEngine.paint(g2d);
            if (drawingEngine instanceof TextShapeRenderer) {
				TextShapeRenderer fillEngine = (TextShapeRenderer) drawingEngine;
				fillEngine.setShowBorder(!context.isPrinting());
            }
            // The selection decoration is painted only on screen.
            if (!context.isPrinting()) {
                drawingEngine.paintSelection(g2d);
            }
            if (antialiasing != null) {
                g2d.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING, antialiasing);
            }
            ((DrawingContainerView) drawingEngine.getContainer())
                    .setPrinting(false);
            ((DrawingContainerView) drawingEngine.getContainer()).setPaintScale(0);
        }

        // The contained text is painted for every visible shape, after the renderer has run.
        paintObject(context, alloc, rect, shapeModel);
    }

    private void paintObject(PaintContext context, Shape alloc, Rectangle rect, DrawingShape so) {
        // Groups are walked recursively, so each leaf shape paints the view content clipped to its
        // own text area.
        if (so instanceof GroupShape) {
            GroupShape group = (GroupShape) so;

            for (int i = 0; i < group.getChildList().getCount(); i++) {
            	DrawingShape child = group.getChild(i);
                paintObject(context, alloc, rect, child);
            }
        } else {
            paintBox(context, alloc, rect, so);
        }
    }

    /**
     * This holds the text area from the most recent paint. getCaretPosition and containsPoint
     * hit-test against it, so their answers reflect that paint.
     */
    private Rectangle clipBounds;

    private void paintBox(PaintContext context, Shape alloc, Rectangle rect, DrawingShape so) {
        // Half the line width is taken off each side of the text area.
        int lineWidth = LineWidthUtil.toModel(1, so.getLineFormat()
                .getWidth());

        // Only ShapeData supplies anchor bounds. For any other shape, the value from the previous
        // paint is carried into the inset calculation below.
        if (so instanceof ShapeData) {
            clipBounds = ((ShapeData) so).getAnchor().computeBounds(
                            (ShapeData) so, rect);
        }

        // shrink the bounds by the text insets and the line width
        Insets inset;

        // Shapes without a text box, and type 75, get no clip, so no content is painted for them.
        if (so.getTextBox() == null
                || so.getShapeType() == 75) {
            clipBounds = null;
        } else {
            inset = so.getTextFrame().getInsets();
            inset = InsetsCalculator.calculate(so, inset.left, inset.right,
                            inset.top, inset.bottom);

            // Example: bounds x 100 and width 200, left and right insets of 10, and line width 4
            // give x 112 and width 176.
            clipBounds = new Rectangle(clipBounds.x + inset.left + lineWidth / 2,
                    clipBounds.y + inset.top + lineWidth / 2,
                    clipBounds.width - inset.left - inset.right - lineWidth,
                    clipBounds.height - inset.top - inset.bottom - lineWidth);

            // In show-all-marks mode on screen, the text area is outlined with a dotted line and
            // the previous stroke is restored.
            if (!context.isPrinting() && AppSettings.showAllMarks) {
                java.awt.Stroke oldstr = context.getStroke();
                context.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
                        BasicStroke.JOIN_BEVEL, 0, new float[] { 1, 1 }, 0));
                context.setColor(Color.BLACK);
                context.drawRect(clipBounds.x, clipBounds.y, clipBounds.width,
                        clipBounds.height);
                context.setStroke(oldstr);
            }

            // The horizontal extent is widened back to the full shape, so only the vertical insets
            // limit the clip.
            clipBounds.x = rect.x;
            clipBounds.width = rect.width;
        }

        // Content is painted only inside the clip, and popClip only follows a successful push.
        if (clipBounds != null && context.pushClip(clipBounds)) {
            super.paint(context, alloc);

            context.popClip();
        }
    }

    /**
     * This is true when either end offset is marked by the caret selection. It is false when the
     * container is not an DocumentContext or the selection is not a DocumentCaret.
     */
    public boolean hasMarkedRange() {
        ModelChangeEvent ev = null;
        Container cont = getContainer().getContainer();
        if (cont instanceof DocumentContext) {
            ev = ((DocumentContext) cont)
                    .getCaret();
            if (ev instanceof DocumentCaret) {
                return ((DocumentCaret) ev).isPositionSelected(getStartOffset())
                        || ((DocumentCaret) ev).isPositionSelected(getEndOffset());
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public Shape modelToView(int position, Shape formerShape, Direction myHit,
            boolean previousLine) throws ErrorCodeException {
        DrawingShape shapeModel = ((ShapeLayout) getLayout()).getShape();

        // At the start offset, the result is a 1x1 rectangle at the former shape's origin.
        if (position == getStartOffset()) {
            Rectangle place = formerShape.getBounds();
            place.height = 1;
            place.width = 1;
            return place;
        }

        // Shapes without a text area have no caret shape for inner positions.
        if (shapeModel.getTextBox() == null
                || shapeModel.getShapeType() == 75) {
            return null;
        }

        return super.modelToView(position, formerShape, myHit, previousLine);
    }

    public Shape getRangeShape(int position1, Direction hit1, int position2,
            Direction hit2, Shape formerShape, boolean before)
            throws ErrorCodeException {
        return null;
    }

    public int viewToModel(float x, float y, Shape allocation,
            Direction[] hitArray, int offset) {
        DrawingShape shapeModel = ((ShapeLayout) getLayout()).getShape();
        // Without a text area, every point maps to the start offset.
        if (shapeModel.getTextBox() == null
                || shapeModel.getShapeType() == 75) {
            return getStartOffset();
        }

        return super.viewToModel(x, y, allocation, hitArray, offset);
    }

    /**
     * Returns the handle for the given point: inside the text area of the shape
     * or on the shape itself.
     */
    public TypedRange getHitRange(float x, float y, Shape allocation,
            Direction[] hitArray) {
        // OBJECT_TEXT is returned only for points inside the last painted text area. x and y must
        // be in the same units as clipBounds.
        DrawingShape so = ((ShapeLayout) getLayout()).getShape();
        if (so.getTextBox() == null
                || so.getShapeType() == 75) {
            return new TypedRange(((ShapeLayout) getLayout()).getElement(),
                    Handle.OBJECT);
        }

        if (clipBounds != null && clipBounds.contains(x, y)) {
            return new TypedRange(((ShapeLayout) getLayout()).getElement(),
                    Handle.OBJECT_TEXT);
        }
        return new TypedRange(((ShapeLayout) getLayout()).getElement(),
                Handle.OBJECT);
    }

    /**
     * Returns the offset inside a table row of the text area at the given point, or 0.
     */
    public int getHitOffset(float x, float y, Shape allocation) {
        // This returns 0 unless the point is in the text area and the child there is a
        // TableRowView.
        Handle handle = getHitRange(x, y, allocation, null);

        if (handle == null || handle.getElement() == null
                || Handle.OBJECT_TEXT != handle.getType()) {
            return 0;
        }

        ChildView tmp = getChildAt((int) x, (int) y, allocation.getBounds());
        if (tmp instanceof TableRowView) {
            return tmp.getHitOffset(x, y, allocation);
        }
        return 0;
    }

    /**
     * Not supported by this view.
     *
     * @return null
     */
    public Rectangle getBoundsAt(Rectangle alloc, boolean isTransparentPoint) {
        return null; // not implemented
    }

    public int getOffsetForXAlt(int pos, Rectangle alloc, Direction hit, int[] results,
            int ignorable) {
        // get the Contents located before the one in pos
        int index = getViewIndex(pos, hit);
        // The shared childAlloc is overwritten for each child. A child returning Integer.MIN_VALUE
        // means it could not move, so the previous child's last position is used instead. When
        // there is no earlier child, MIN_VALUE is passed up.
        if (index > -1) {
            ChildView contentsView = getChild(index);
            // get the bounds of the contents
            childAlloc.x = alloc.x + contentsView.getOffset(0);
            childAlloc.y = alloc.y + contentsView.getOffset(1);
            childAlloc.width = contentsView.getSpan(0);
            childAlloc.height = contentsView.getSpan(1);

            // delegates operation to the child contents
            int moveTo = contentsView.getOffsetForXAlt(pos, childAlloc, hit, results, ignorable);
            if (moveTo != Integer.MIN_VALUE) {
                return moveTo;
            }
            // or if the operation was not successful
            if (index > 0) {
                // go for prior contents view
                contentsView = getChild(index - 1);
                // get bounds of the contents
                childAlloc.x = alloc.x + contentsView.getOffset(0);
                childAlloc.y = alloc.y + contentsView.getOffset(1);
                childAlloc.width = contentsView.getSpan(0);
                childAlloc.height = contentsView.getSpan(1);
                // select last position for the new contents
                return contentsView.getEndIndexAt(toChildPosition(pos), childAlloc, hit, results, ignorable);
            }
            return Integer.MIN_VALUE;
        } else {
            // When no child covers pos, the position is returned unchanged.
            return pos;
        }
    }

    /**
     * Move the position to the next view.
     *
     * @param pos The position
     * @param alloc The Shape of the view
     * @param hit The hit information.
     * @return Returns the new caret position.
     */
    public int getOffsetForX(int pos, Rectangle alloc, Direction hit, int[] results,
            int ignorable) {
        // get the Contents located after the one in pos
        int index = getViewIndex(pos, hit);
        // This mirrors moveBackward: on failure, it moves to the next child's first position, and
        // returns Integer.MIN_VALUE after the last child.
        if (index > -1) {
            ChildView contentsView = getChild(index);
            // get the bounds of the contents
            childAlloc.x = alloc.x + contentsView.getOffset(0);
            childAlloc.y = alloc.y + contentsView.getOffset(1);
            childAlloc.width = contentsView.getSpan(0);
            childAlloc.height = contentsView.getSpan(1);

            // delegates operation to the child contents
            int moveTo = contentsView.getOffsetForX(pos, childAlloc, hit, results, ignorable);
            if (moveTo != Integer.MIN_VALUE) {
                return moveTo;
            }
            // or if the operation was not successful
            if (index < getChildCount() - 1) {
                // go for next contents view
                contentsView = getChild(index + 1);
                // get bounds of the contents
                childAlloc.x = alloc.x + contentsView.getOffset(0);
                childAlloc.y = alloc.y + contentsView.getOffset(1);
                childAlloc.width = contentsView.getSpan(0);
                childAlloc.height = contentsView.getSpan(1);
                // select first position for the new contents
                return contentsView.getStartIndexAt(toChildPosition(pos), childAlloc, hit, results, ignorable);
            }
            return Integer.MIN_VALUE;
        } else {
            return pos;
        }
    }

    /**
     * Returns the first position of this view.
     */
    public int getStartIndexAt(int pos, Rectangle alloc, Direction hit,
            int[] returnInfo, int flags) {
        // The arguments are ignored; the result is always the layout's start offset.
        return getStartOffset();
    }

    /**
     * Returns the last position of this view.
     */
    public int getEndIndexAt(int pos, Rectangle alloc, Direction hit,
            int[] returnInfo, int flags) {
        // The arguments are ignored; the result is always the layout's end offset.
        return getEndOffset();
    }

    /**
     * Returns the given coordinate values unchanged.
     */
    public LayoutSettings collectGeometry(int pos, int offset,
            int endOfText, LayoutSettings coordinateValues) {
        return coordinateValues;
    }

    /**
     * No index is ever resolved here; the result is always -1.
     */
    public int getIndexAt(int integer) {
        return -1;
    }

    /**
     * DrawingObjectView does not have any graphics and this method is empty.
     *
     * @param graphics graphics object to draw the graphics.
     */
    public void paintGraphics(Graphics graphics) {
        // nop
    }

    /**
     * DrawingObjectView does not have any highlights and this method is empty.
     *
     * @param graphics graphics object to draw the graphics.
     */
    public void paintHighlight(Graphics graphics, Color color) {
        // nop
    }

    /**
     * Checks if the text area of this DrawingObjectView contains the given point.
     *
     * @param clickedPoint the point to be checked for.
     * @return true - if this DrawingObjectView has the given point.
     */
    public boolean containsPoint(Point clickedPoint) {
        DrawingShape so = ((ShapeLayout) getLayout()).getShape();

        // The click is converted to model units with the root zoom so it can be compared with
        // clipBounds.
        int clickedX = UnitConverter.toModel(clickedPoint.x, getContainer().getZoom());
        int clickedY = UnitConverter.toModel(clickedPoint.y, getContainer().getZoom());

        // A shape without a text area never contains a point.
        if (so.getTextBox() == null
                || so.getShapeType() == 75) {
            return false;
        }

        // Before the first paint, clipBounds is null and no point is contained.
        if (clipBounds != null) {
            return clipBounds.contains(clickedX, clickedY);
        }

        return false;
    }

    /**
     * This method is called to set a view to be the part of a selection. This
     * has no result in DrawingObjectView.
     *
     * @param selected boolean value indicating the selection state.
     */
    public void setHighlighted(boolean selected) {
        // nop
    }

    /**
     * Checks whether the page count lies strictly inside the range of this view.
     */
    public boolean isTextBoundary() {
        // This is true only when the page count lies strictly between the start and end offsets.
        // It is false when there is no parent or root.
        ChildView parent = getParent();
        if (parent == null) {
            return false;
        }
        EditorView wArch = (EditorView) parent.getContainer();
        if (wArch == null) {
            return false;
        }
        int topOfPage = ((FrameState) wArch.getContainer()).getPageCount();
        if (getStartOffset() < topOfPage && topOfPage < getEndOffset()) {
            return true;
        }
        return false;
    }

    /**
     * Occurs when the user selects this DrawingObjectView with the mouse.
     *
     * @param clickedPoint the point where the click occurred.
     */
    public void selectAt(Point clickedPoint) {
        if (containsPoint(clickedPoint) == false) {
            return;
        }

        int clickedX = UnitConverter.toModel(clickedPoint.x, getContainer().getZoom());
        int clickedY = UnitConverter.toModel(clickedPoint.y, getContainer().getZoom());
        Direction[] hitContainer = new Direction[1];
    }

    /**
     * DrawingObjectView does not have a clip area now and this method will return null.
     *
     * @return null
     */
    public Rectangle getClipArea() {
        return null;
    }

    /**
     * The DrawingObjectView does not have a structure and this method is empty.
     */
    public void reset() {
        // nop
    }
}
