/*
 * Paints and hit-tests the header and footer area of a view, keeping three child-view groups built
 * from its HeaderFooterLayout: header boxes, body boxes sorted by shape order, and footer boxes.
 * initChildren fills those arrays, which are null until then, and several caret methods walk them
 * without a null check, so it has to run first. paint draws only while the container edits headers
 * and footers or the layout is split, adding a dashed frame and a caption from the subclass's
 * getLabel when editing on screen. Caret moves and hit tests find the header or footer child that
 * holds the position or point and give it a box built in the shared childBounds; other positions
 * go to CompositeView.
 */
package com.tf.write.model.view5.view;

import com.tf.common.font.FontManager;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.Element;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.Direction;
import com.tf.write.model.LayoutSettings;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.TypedRange;
import com.tf.write.model.drawing.action.ShapeOrderComparator;
import com.tf.write.model.view5.EditorView;
import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.FooterLayout;
import com.tf.write.model.view5.layout.HeaderFooterLayout;
import com.tf.write.model.view5.layout.HeaderLayout;
import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.model.view5.utils.TableNavigator;
import com.tf.write.model.view5.utils.TextWidthCalculator;
import com.tf.write.resource.MessageResources;
import com.tf.write.util.UnitConverter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;

public abstract class HeaderFooterView extends CompositeView {
    /**
     * Scratch rectangle reused by every paint, hit-test and caret method to hand a child its
     * bounds; the same object is passed to each child, so a child that kept it would see it
     * overwritten on the next call.
     */
    protected Rectangle childBounds = new Rectangle();

    /**
     * One-unit-wide stroke with 3-on, 3-off dashes, used only for the editing frame in paint.
     */
    final private static BasicStroke dashStroke = new BasicStroke(
            1f,
            BasicStroke.CAP_SQUARE,
            BasicStroke.JOIN_BEVEL,
            10f,
            new float[]{3f, 3f},
            0f);

    /**
     * Caption patterns loaded once at class load; getLabel in HeaderView and FooterView returns
     * one of them, and paintPageNumberLabel formats it with the current number as argument {0}.
     */
    protected static final String headerText = MessageResources.getString("IDMS_HEADER_STR");
    protected static final String firstHeaderText = MessageResources.getString("IDMS_FIRST_HEADER_STR");
    protected static final String evenHeaderText = MessageResources.getString("IDMS_EVEN_HEADER_STR");
    protected static final String oddHeaderText = MessageResources.getString("IDMS_ODD_HEADER_STR");

    protected static final String footerText = MessageResources.getString("IDMS_FOOTER_STR");
    protected static final String firstFooterText = MessageResources.getString("IDMS_FIRST_FOOTER_STR");
    protected static final String evenFooterText = MessageResources.getString("IDMS_EVEN_FOOTER_STR");
    protected static final String oddFooterText = MessageResources.getString("IDMS_ODD_FOOTER_STR");

    private static final String sameAsPreviousText = MessageResources
            .getString("IDMS_SAME_AS_PREVIOUS");

    /**
     * Measured once in the default paint font so paintPageNumberLabel can right-align the caption
     * without measuring it on every paint.
     */
    private static final int sameAsPreviousWidth = (int) TextWidthCalculator
            .getStringWidth(
                    FontManager.getFont(PaintContext.DEFAULT_FONT),
                    sameAsPreviousText, null);

    private static final int margin = 150;

    /**
     * A layout reporting isHeader gets a HeaderView; every other layout gets a FooterView.
     */
    public static HeaderFooterView create(HeaderFooterLayout layout, LineInfoTable lineInfoTable) {
        if (layout.isHeader()) {
            return new HeaderView(layout, lineInfoTable);
        }
        return new FooterView(layout, lineInfoTable);
    }

    public HeaderFooterView(HeaderFooterLayout layout,
            LineInfoTable lineInfoTable) {
        super(layout, lineInfoTable);
    }

    /**
     * header layout, followed by all body layout, followed by footer layout.
     */
    private ChildView[] headerChildren = null;

    /**
     * Body box views in the order initChildren sorts them into; an entry stays null where the
     * layout's list holds null, and paintBody skips those.
     */
    private ChildView[] bodyChildren = null;

    private ChildView[] footerChildren = null;

    /**
     * @see com.tf.write.model.view5.view.CompositeView#layoutChildren()
     */
    protected void initChildren() {
        // The superclass builds the regular children first; each of the three arrays below is
        // rebuilt only when the layout returns a non-null result for it, otherwise it keeps its
        // earlier value.
        super.initChildren();
        HeaderLayout[] headers = ((HeaderFooterLayout) getLayout()).getHeaderLayouts();
        if (headers != null) {
            headerChildren = new ChildView[headers.length];
            for (int i = 0; i < headers.length; i++) {
                headerChildren[i] = ChildView.create(headers[i], lineInfoTable);
                headerChildren[i].setParent(this);
            }
        }
        ArrayList list = ((HeaderFooterLayout) getLayout()).getBodyLayouts();
        if (list != null) {
            int size = list.size();
            if (size > 0) {
                // A single box needs no sorting; with two or more, getShapeOrder(1) sets the order
                // in place, and since paintBody walks the array front to back, later boxes are
                // drawn over earlier ones.
                if (size > 1) {
                    Collections.sort(
                            list,
                            getContainer().getShapeOrder(1)
                            );
                }
                bodyChildren = new ChildView[size];
                for (int i = 0; i < size; i++) {
                    LayoutBox box = (LayoutBox) list.get(i);
                    if (box != null) {
                        bodyChildren[i] = ChildView.create(box, lineInfoTable);
                        bodyChildren[i].setParent(this);
                    }
                }
            }
        }

        FooterLayout[] footers = ((HeaderFooterLayout) getLayout()).getFooterLayouts();
        if (footers != null) {
            footerChildren = new ChildView[footers.length];
            for (int i = 0; i < footers.length; i++) {
                footerChildren[i] = ChildView.create(footers[i], lineInfoTable);
                footerChildren[i].setParent(this);
            }
        }
    }

    public boolean isDisplayed() {
        {
            // While headers and footers are being edited this view reports itself as not
            // displayed.
            if (getContainer().isEditingHeaderFooter()) {
                return false;
            }
        }
        return true;
    }


    public boolean containsOffset(int offset) {
        Element e = getElement();
        // Half-open range: an offset equal to the element's end offset is outside this view.
        return e.getStartOffset() <= offset && offset < e.getEndOffset();
    }

    public void paintHeader(PaintContext pc, Rectangle bounds) {
        if (headerChildren != null) {
            // A null clip means every child is painted.
            Rectangle clipBounds = pc.getClipBounds();
            for (int i = 0; i < headerChildren.length; i++) {
                childBounds.x = bounds.x + headerChildren[i].getOffset(0);
                childBounds.y = bounds.y + headerChildren[i].getOffset(1);
                // Spans are clamped to at least 1 because Rectangle.intersects is false for an
                // empty rectangle; a header child with zero spans at offset (10,10) still gets a
                // 1x1 box and paints when the clip covers that point. Body and footer children get
                // no such clamp.
                childBounds.width = Math.max(headerChildren[i].getSpan(0), 1);
                childBounds.height = Math.max(headerChildren[i].getSpan(1), 1);

                // skip painting if we are off the top or bottom of the clipBounds
                if (clipBounds == null || childBounds.intersects(clipBounds)) {
                    headerChildren[i].paint(pc, childBounds);
                }
            }
        }
    }

    public void paintBody(PaintContext pc, Rectangle bounds) {
        if (bodyChildren != null) {
            Rectangle clipBounds = pc.getClipBounds();

            for (int i = 0; i < bodyChildren.length; i++) {
                // Null entries come from null boxes in the layout's body list.
                if (bodyChildren[i] == null) {
                    continue;
                }
                childBounds.x = bounds.x + bodyChildren[i].getOffset(0);
                childBounds.y = bounds.y + bodyChildren[i].getOffset(1);
                childBounds.width = bodyChildren[i].getSpan(0);
                childBounds.height = bodyChildren[i].getSpan(1);

                // skip painting if we are off the top or bottom of the clipBounds
                if (clipBounds == null || childBounds.intersects(clipBounds)) {
                    bodyChildren[i].paint(pc, childBounds);
                }
            }
        }

    }

    public void paintFooter(PaintContext pc, Rectangle bounds) {
        if (footerChildren != null) {
            Rectangle clipBounds = pc.getClipBounds();
            for (int i = 0; i < footerChildren.length; i++) {
                childBounds.x = bounds.x + footerChildren[i].getOffset(0);
                childBounds.y = bounds.y + footerChildren[i].getOffset(1);
                childBounds.width = footerChildren[i].getSpan(0);
                childBounds.height = footerChildren[i].getSpan(1);

                // skip painting if we are off the top or bottom of the clipBounds
                if (clipBounds == null || childBounds.intersects(clipBounds)) {
                    footerChildren[i].paint(pc, childBounds);
                }
            }
        }
    }

    public void paint(PaintContext pc, Shape alloc) {
        boolean editing = getContainer().isEditingHeaderFooter();
        // When not editing and not split nothing is painted at all, children included; a split
        // layout outside editing paints its children without the frame.
        if (editing || isSplit()) {
            // The frame and caption are screen-only, so printing while editing still paints the
            // children but no dashed box.
            if (editing && !pc.isPrinting()) {
                Rectangle r = alloc.getBounds();
                Stroke s = pc.getGraphics().getStroke();
                pc.setColor(Color.BLACK);
                pc.setStroke(dashStroke);
                // The frame sticks out 20 past each side: an allocation at x 100 with width 500 is
                // framed from 80 to 620. The caller's stroke is saved before and restored after so
                // later drawing is not dashed.
                pc.drawRect(r.x - 20, r.y, r.width + 40, r.height);
                pc.setStroke(s);
                // its label (its kind, and "Same as Previous" on a page showing an earlier section's) above the frame
                paintPageNumberLabel(pc, r);
            }
            super.paint(pc, alloc);

            // Bookmark pairs are painted last, over the children.
            Rectangle bounds = alloc instanceof Rectangle ? (Rectangle) alloc
                    : alloc.getBounds();
            BookmarkPairRenderer.paintPairs(this, pc, bounds);
        }
    }

    public void paintPageNumberLabel(PaintContext pc, Rectangle origin) {
        // The container must be an EditorView; its root element is what getLabel and the numbering
        // below work from.
        Element caret = ((EditorView) getContainer()).getRootElement();

        // Both numbers are 1-based indexes of the root's child holding an offset, currentPageNum
        // for the parent view's start and pageNum for this view's own start. If the parent starts
        // in child 2 and this view in child 1 they are 3 and 2, and the second caption is drawn.
        int currentPageNum = caret.getElementIndex(
                getParent().getStartOffset()) + 1;
        int pageNum = caret.getElementIndex(getStartOffset()) + 1;
        String text = getLabel(caret);

        pc.setColor(Color.BLACK);
        pc.setFont(PaintContext.DEFAULT_FONT);

        // MessageFormat replaces {0} in the pattern with the current number; a pattern with no
        // placeholder is drawn as it is.
        String str = MessageFormat.format(text, new String[] { "" + currentPageNum });
        // The caption sits 150 in from the allocation's left edge and 20 above its top.
        pc.drawString(str, origin.x + 150, origin.y - 20);

        if (pageNum != currentPageNum) {
            // Right-aligned so its right end stops 150 short of the allocation's right edge.
            pc
                    .drawString(sameAsPreviousText, origin.x
                            + origin.width
                            - sameAsPreviousWidth - 150, origin.y - 20);
        }
    }

    /**
     * True only when a headerTag element is found at pos and it carries header info; a false
     * answer sends the caret methods on to the footer test or the superclass.
     */
    protected boolean isHeaderPosition(int pos) {
        Element caret = TableNavigator.findSiblingByTag(getElement(), pos,
                TableNavigator.headerTag);
        if (caret != null) {
            return ModelProperties.getHeaderInfo(caret.getAttributes()) != null;
        }
        return false;
    }

    /**
     * Same test as isHeaderPosition, using blockTag and footer info.
     */
    protected boolean isFooterPosition(int pos) {
        Element caret = TableNavigator.findSiblingByTag(getElement(), pos,
                TableNavigator.blockTag);
        if (caret != null) {
            return ModelProperties.getFooterInfo(caret.getAttributes()) != null;
        }
        return false;
    }

    protected Shape findHeaderShape(int pos, Rectangle alloc, Direction bias,
            boolean autoBias) {
        // The precondition is checked only when DebugLog is enabled; the loop below reads
        // headerChildren directly, so callers must call this only when headers exist.
        if (DebugLog.enabled) {
            DebugLog.assertTrue(headerChildren != null);
        }
        Rectangle bounds = alloc instanceof Rectangle ? (Rectangle) alloc
                : alloc.getBounds();
        // The first header child containing pos answers; if it throws ErrorCodeException the trace
        // is printed and later children are tried, and null comes back when none succeeds.
        for (int i = 0; i < headerChildren.length; i++) {
            ChildView cv = headerChildren[i];
            if (cv.containsOffset(pos)) {
                childBounds.x = bounds.x + cv.getOffset(0);
                childBounds.y = bounds.y + cv.getOffset(1);
                childBounds.width = cv.getSpan(0);
                childBounds.height = cv.getSpan(1);
                try {
                    return cv.modelToView(pos, childBounds, bias, autoBias);
                } catch (ErrorCodeException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    protected Shape findFooterShape(int pos, Rectangle alloc, Direction bias,
            boolean autoBias) {
        if (DebugLog.enabled) {
            DebugLog.assertTrue(footerChildren != null);
        }
        Rectangle bounds = alloc instanceof Rectangle ? (Rectangle) alloc
                : alloc.getBounds();
        // Unlike findHeaderShape, a missing footer array just yields null.
        if (footerChildren != null) {
            for (int i = 0; i < footerChildren.length; i++) {
                ChildView cv = footerChildren[i];
                if (cv.containsOffset(pos)) {
                    childBounds.x = bounds.x + cv.getOffset(0);
                    childBounds.y = bounds.y + cv.getOffset(1);
                    childBounds.width = cv.getSpan(0);
                    childBounds.height = cv.getSpan(1);
                    try {
                        return cv.modelToView(pos, childBounds, bias, autoBias);
                    } catch (ErrorCodeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Each header child's exact box is tested in order and the first one containing the point
     * decides; -1 means no header box was hit or none exist. The -1 passed on is the same block
     * kind hitTestFooter uses outside blockKind 5.
     */
    public int hitTestHeader(float x, float y, Rectangle alloc, Direction[] bias) {
        if (headerChildren != null) {
            for (int i = 0; i < headerChildren.length; i++) {
                ChildView cv = headerChildren[i];
                childBounds.x = alloc.x + cv.getOffset(0);
                childBounds.y = alloc.y + cv.getOffset(1);
                childBounds.width = cv.getSpan(0);
                childBounds.height = cv.getSpan(1);
                if (childBounds.contains(x, y)) {
                    return cv.viewToModel(x, y, childBounds, bias, -1);
                }
            }
        }
        return -1;
    }

    public int hitTestFooter(float x, float y, Rectangle alloc, Direction[] bias, int blockKind) {
        if (footerChildren != null) {
            // For blockKind 5 every footer box is padded by toPixels(4) on each side; if that is
            // 5, a child at offset (100,40) spanning 200x30 accepts x from 95 up to but not
            // including 305. On a hit the exact box is restored and the child is hit-tested at its
            // own top-left corner rather than at the click, with blockKind passed on.
            boolean firstCellOnly = blockKind == 5;
            for (int i = 0; i < footerChildren.length; i++) {
                ChildView cv = footerChildren[i];
                childBounds.x = alloc.x + cv.getOffset(0) - (firstCellOnly ? toPixels(4) : 0);
                childBounds.y = alloc.y + cv.getOffset(1) - (firstCellOnly ? toPixels(4) : 0);
                childBounds.width = cv.getSpan(0) + (firstCellOnly ? toPixels(4) * 2 : 0);
                childBounds.height = cv.getSpan(1) + (firstCellOnly ? toPixels(4) * 2 : 0);
                if (childBounds.contains(x, y)) {
                    if (firstCellOnly) {
                        childBounds.x = alloc.x + cv.getOffset(0);
                        childBounds.y = alloc.y + cv.getOffset(1);
                        childBounds.width = cv.getSpan(0);
                        childBounds.height = cv.getSpan(1);
                        return cv.viewToModel(childBounds.x, childBounds.y, childBounds, bias, blockKind);
                    }
                    return cv.viewToModel(x, y, childBounds, bias, -1);
                }
            }
        }
        return -1;
    }

    public TypedRange hitTestHeaderObject(float x, float y, Rectangle bounds, Direction[] bias) {
        if (headerChildren != null) {
            for (int i = 0; i < headerChildren.length; i++) {
                ChildView cv = headerChildren[i];
                // The box is widened leftward only: x moves left by toPixels(6) and width grows by
                // the same, so the right edge stays put while the strip left of the header still
                // counts. The exact box is restored before getHitRange.
                childBounds.x = bounds.x + cv.getOffset(0) - toPixels(6);
                childBounds.y = bounds.y + cv.getOffset(1);
                childBounds.width = cv.getSpan(0) + toPixels(6);
                childBounds.height = cv.getSpan(1);
                if (childBounds.contains(x, y)) {
                    childBounds.x += toPixels(6);
                    childBounds.width -= toPixels(6);
                    return (TypedRange) (cv.getHitRange(x, y, childBounds, bias));
                }
            }
        }
        return null;
    }

    /**
     * Same left-widened test as hitTestHeaderObject, but returns the child's hit offset, or -1
     * when no header box is near the point.
     */
    public int hitTestHeaderPosition(float x, float y, Rectangle bounds) {
        if (headerChildren != null) {
            for (int i = 0; i < headerChildren.length; i++) {
                ChildView cv = headerChildren[i];
                childBounds.x = bounds.x + cv.getOffset(0) - toPixels(6);
                childBounds.y = bounds.y + cv.getOffset(1);
                childBounds.width = cv.getSpan(0) + toPixels(6);
                childBounds.height = cv.getSpan(1);
                if (childBounds.contains(x, y)) {
                    childBounds.x += toPixels(6);
                    childBounds.width -= toPixels(6);
                    return (cv.getHitOffset(x, y, childBounds));
                }
            }
        }
        return -1;
    }

    /**
     * Footer boxes are padded by toPixels(4) on all sides; the search stops at the first padded
     * box containing the point, so if that child answers -1, later boxes are not tried and -1 is
     * returned.
     */
    public int hitTestFooterPosition(float x, float y, Rectangle bounds) {
        if (footerChildren != null) {
            int ret = -1;
            Object last = null;
            for (int i = 0; i < footerChildren.length; i++) {
                ChildView cv = footerChildren[i];
                childBounds.x = bounds.x + cv.getOffset(0) - toPixels(4);
                childBounds.y = bounds.y + cv.getOffset(1) - toPixels(4);
                childBounds.width = cv.getSpan(0) + toPixels(4) * 2;
                childBounds.height = cv.getSpan(1) + toPixels(4) * 2;
                if (childBounds.contains(x, y)) {
                    ret = (cv.getHitOffset(x, y, childBounds));
                    if (ret != -1) {
                        return ret;
                    }
                    break;
                }
            }
        }
        return -1;
    }

    /**
     * Uses the same left-widened header boxes as the header hit tests; body and footer boxes are
     * never checked.
     */
    public boolean containsPoint(int x, int y, Rectangle bounds) {
        if (headerChildren != null) {
            for (int i = 0; i < headerChildren.length; i++) {
                ChildView cv = headerChildren[i];
                childBounds.x = bounds.x + cv.getOffset(0) - toPixels(6);
                childBounds.y = bounds.y + cv.getOffset(1);
                childBounds.width = cv.getSpan(0) + toPixels(6);
                childBounds.height = cv.getSpan(1);
                if (childBounds.contains(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scales the hit margins by the container's current scale, so they change with it rather than
     * staying fixed.
     */
    private int toPixels(int pt) {
        return UnitConverter.scale(pt, getContainer().getScale());
    }

    public Element getElement() {
        return ((HeaderFooterLayout) getLayout()).getElement();
    }

    public boolean isSplit() {
        return ((HeaderFooterLayout) getLayout()).isSplit();

    }

    /**
     * Returns the caption pattern paintPageNumberLabel formats; caret is the editor's root
     * element.
     */
    protected abstract String getLabel(Element caret);

    /**
     * Overrides CompositeView#findPosition(int, Rectangle, Direction, int[], int)
     */
    public int getOffsetForX(int pos, Rectangle alloc, Direction d, int[] textData,
            int textIndex) {
        // A header or footer position is handled by the child holding it, given its box in
        // childBounds; an answer of Integer.MIN_VALUE, or no holding child, leaves the result at
        // pos.
        if (isHeaderPosition(pos)) {
            for (int i = 0; i < headerChildren.length; i++) {
                ChildView cv = headerChildren[i];
                if (cv.containsOffset(pos)) {
                    childBounds.x = alloc.x + cv.getOffset(0);
                    childBounds.y = alloc.y + cv.getOffset(1);
                    childBounds.width = cv.getSpan(0);
                    childBounds.height = cv.getSpan(1);
                    int candidate = cv.getOffsetForX(pos, childBounds, d,
                            textData, textIndex);
                    return (candidate == -2147483648) ? pos : candidate;
                }
            }
            return pos;
        }
        if (isFooterPosition(pos)) {
            for (int i = 0; i < footerChildren.length; i++) {
                ChildView cv = footerChildren[i];
                if (cv.containsOffset(pos)) {
                    childBounds.x = alloc.x + cv.getOffset(0);
                    childBounds.y = alloc.y + cv.getOffset(1);
                    childBounds.width = cv.getSpan(0);
                    childBounds.height = cv.getSpan(1);
                    int candidate = cv.getOffsetForX(pos, childBounds, d,
                            textData, textIndex);
                    return (candidate == -2147483648) ? pos : candidate;
                }
            }
            return pos;
        }

        // For any other position the caller's alloc is changed in place, shifted by this view's
        // offset and resized to its span, before the superclass search; a caller reusing that
        // rectangle sees the new values.
        alloc.x += getOffset(0);
        alloc.y += getOffset(1);
        alloc.width = getSpan(0);
        alloc.height = getSpan(1);
        return super.getOffsetForX(pos, alloc, d, textData, textIndex);
    }

    /**
     * Overrides CompositeView#findPreviousPosition(int, Rectangle, Direction, int[], int)
     */
    public int getOffsetForXAlt(int pos, Rectangle alloc, Direction d, int[] textData,
            int textIndex) {
        // Mirrors getOffsetForX with getOffsetForXAlt on the children, the same Integer.MIN_VALUE
        // fallback and the same in-place change to alloc for other positions.
        if (isHeaderPosition(pos)) {
            for (int i = 0; i < headerChildren.length; i++) {
                ChildView cv = headerChildren[i];
                if (cv.containsOffset(pos)) {
                    childBounds.x = alloc.x + cv.getOffset(0);
                    childBounds.y = alloc.y + cv.getOffset(1);
                    childBounds.width = cv.getSpan(0);
                    childBounds.height = cv.getSpan(1);
                    int candidate = cv.getOffsetForXAlt(pos, childBounds, d,
                            textData, textIndex);
                    return (candidate == -2147483648) ? pos : candidate;
                }
            }
            return pos;
        }
        if (isFooterPosition(pos)) {
            for (int i = 0; i < footerChildren.length; i++) {
                ChildView cv = footerChildren[i];
                if (cv.containsOffset(pos)) {
                    childBounds.x = alloc.x + cv.getOffset(0);
                    childBounds.y = alloc.y + cv.getOffset(1);
                    childBounds.width = cv.getSpan(0);
                    childBounds.height = cv.getSpan(1);
                    int candidate = cv.getOffsetForXAlt(pos, childBounds, d,
                            textData, textIndex);
                    return (candidate == -2147483648) ? pos : candidate;
                }
            }
            return pos;
        }

        alloc.x += getOffset(0);
        alloc.y += getOffset(1);
        alloc.width = getSpan(0);
        alloc.height = getSpan(1);
        return super.getOffsetForXAlt(pos, alloc, d,
                textData, textIndex);
    }

	public int getStartIndexAt(int pos, Rectangle alloc, Direction d,
			int[] sectionData, int sectionIndex) {
        // The first child answers whatever pos is, so at least one child must exist.
        ChildView cv = getChild(0);
        childBounds.x = alloc.x + cv.getOffset(0);
        childBounds.y = alloc.y + cv.getOffset(1);
        childBounds.width = cv.getSpan(0);
        childBounds.height = cv.getSpan(1);
		return cv.getStartIndexAt(pos, alloc, d, sectionData,
				sectionIndex);
	}

	public int getEndIndexAt(int pos, Rectangle alloc, Direction d,
			int[] sectionData, int sectionIndex) {
        // The last child answers; with no children the index asked for is -1.
        ChildView cv = getChild(getChildCount() - 1);
        childBounds.x = alloc.x + cv.getOffset(0);
        childBounds.y = alloc.y + cv.getOffset(1);
        childBounds.width = cv.getSpan(0);
        childBounds.height = cv.getSpan(1);
		return cv.getEndIndexAt(pos, alloc, d, sectionData,
				sectionIndex);
	}

    /**
     * Overrides CompositeView#nextPosition(int, Direction, int[], int)
     */
    public int getNextOffset(int pos, Direction d, int[] textData, int textIndex) {
        // Header moves stay inside the header child holding pos; Integer.MIN_VALUE or no holder
        // keeps the result at pos.
        if (isHeaderPosition(pos) && headerChildren != null) {
            for (int i = 0; i < headerChildren.length; i++) {
                if (headerChildren[i].containsOffset(pos)) {
                    int candidate = headerChildren[i].getNextOffset(pos, d,
                            textData, textIndex);
                    return (candidate != -2147483648) ? candidate : pos;
                }
            }
            return pos;
        }
        if (isFooterPosition(pos) && footerChildren != null) {
            for (int i = 0; i < footerChildren.length; i++) {
                if (footerChildren[i].containsOffset(pos)) {
                    int candidate = footerChildren[i].getNextOffset(pos, d,
                            textData, textIndex);
                    // In a footer an unresolved step retries from pos + 1, recursing until some
                    // position gives an answer: if 10 yields Integer.MIN_VALUE and 11 yields 12,
                    // the result is 12. Once pos + 1 is no longer a footer position the header
                    // test or the superclass takes over.
                    return (candidate != -2147483648) ? candidate
                            : getNextOffset(pos + 1, d, textData,
                                    textIndex);
                }
            }
            return pos;
        }

        return super.getNextOffset(pos, d, textData, textIndex);
    }

    /**
     * Overrides CompositeView#previousPosition(int, Direction, int[], int)
     */
    public int getPrevOffset(int pos, Direction d, int[] textData, int textIndex) {
        if (isHeaderPosition(pos) && headerChildren != null) {
            for (int i = 0; i < headerChildren.length; i++) {
                if (headerChildren[i].containsOffset(pos)) {
                    int candidate = headerChildren[i].getPrevOffset(pos, d,
                            textData, textIndex);
                    return (candidate != -2147483648) ? candidate : pos;
                }
            }
            return pos;
        }
        // Unlike getNextOffset, an unresolved footer step stays at pos instead of retrying.
        if (isFooterPosition(pos) && footerChildren != null) {
            for (int i = 0; i < footerChildren.length; i++) {
                if (footerChildren[i].containsOffset(pos)) {
                    int candidate = footerChildren[i].getPrevOffset(pos, d,
                            textData, textIndex);
                    return (candidate != -2147483648) ? candidate : pos;
                }
            }
            return pos;
        }

        return super.getPrevOffset(pos, d, textData, textIndex);
    }

    public int getStartPosition(int position, Direction[] d, boolean overwriteMode) {
        // Only header positions are handled here; footer and body positions go straight to the
        // superclass.
        if (isHeaderPosition(position) && headerChildren != null) {
            for (int i = 0; i < headerChildren.length; i++) {
                if (headerChildren[i].containsOffset(position)) {
                    return headerChildren[i].getStartPosition(position, d, overwriteMode);
                }
            }
            return position;
        }
        return super.getStartPosition(position, d, overwriteMode);
    }

    public int getEndPosition(int position, Direction[] d, boolean overwriteMode) {
        // Same split as getStartPosition: headers through their own child, all else through the
        // superclass.
        if (isHeaderPosition(position) && headerChildren != null) {
            for (int i = 0; i < headerChildren.length; i++) {
                if (headerChildren[i].containsOffset(position)) {
                    return headerChildren[i].getEndPosition(position, d, overwriteMode);
                }
            }
            return position;
        }
        return super.getEndPosition(position, d, overwriteMode);
    }

    protected int[] getSelectionRects(int position) {
        // Outside headers the child at position supplies the rects only if it is a CompositeView2,
        // with x based on this view's offset plus the child's; other child kinds give null.
        if (!isHeaderPosition(position)) {
            int index = getViewIndex(position);
            if (index > -1) {
                ChildView cv = getChild(index);
                if (cv instanceof CompositeView2) {
					return ((CompositeView2) cv).getSelectionBounds(position, getOffset(0)
                            + cv.getOffset(0));
                }

            }
        } else {
            if (DebugLog.enabled) {
                DebugLog.assertTrue(headerChildren != null);
            }
            // A header child holding the position is cast to CompositeView2 and based on its own x
            // offset alone.
            for (int i = 0; i < headerChildren.length; i++) {
                ChildView cv = headerChildren[i];
                if (cv.containsOffset(position)) {
                    return ((CompositeView2) cv).getSelectionBounds(position,
                            cv.getOffset(0));
                }
            }
        }
        return null;
    }

    public LayoutSettings collectGeometry(int startPos, int endPos, int mode, LayoutSettings ls) {
        // Only the child holding startPos collects; it gets endPos plus its own vertical offset,
        // and mode is always sent as 0.
        int index = getViewIndex(startPos);
        if (index >= 0) {
            ChildView cv = getChild(index);
            cv.collectGeometry(startPos, endPos + cv.getOffset(1),
                    0, ls);
        }
        return ls;
    }

    public LayoutSettings appendSelection(int pos, int change, LayoutSettings ls) {

        // Only header children are searched; the first holding pos collects, given change plus its
        // vertical offset, and ls comes back untouched when none does.
        if (headerChildren != null) {
            for (int i = 0; i < headerChildren.length; i++) {
                ChildView cv = headerChildren[i];
                if (cv.containsOffset(pos)) {
                    cv.collectGeometry(pos, change
                            + cv.getOffset(1), 0, ls);
                    break;
                }
            }
        }
        return ls;
    }

    protected int getBaseIndex() {
        return 1;
    }

    public int getIndexAt(int position) {
        // -1 when no child holds the position.
        int childIndex = getViewIndex(position);
        if (childIndex >= 0) {
            return getChild(childIndex).getIndexAt(position);
        }
        return -1;

    }
}
