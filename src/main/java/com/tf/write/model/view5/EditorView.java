package com.tf.write.model.view5;

import com.tf.drawing.DrawingShape;
import com.tf.write.model.ContentHost;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.drawing.IShapeList;
import com.tf.write.model.view5.layout.DrawingLayout;
import com.tf.write.model.view5.layout.LayoutObject;
import com.tf.write.model.view5.format.FormatHelper;
import com.tf.write.model.view5.utils.TableNavigator;
import java.util.Comparator;
import com.tf.write.model.Direction;
import com.tf.write.model.DocumentView;
import com.tf.write.model.Element;
import com.tf.write.model.ElementConverter;
import com.tf.write.model.ElementView;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.LayoutSettings;
import com.tf.write.model.TypedRange;
import com.tf.write.model.event.ViewEvent;
import com.tf.write.model.view5.layout.ContainerBox;
import com.tf.write.model.view5.layout.HeaderFooterLayout;
import com.tf.write.model.view5.layout.LayoutBox;
import com.tf.write.model.view5.layout.LineLayout;
import com.tf.write.model.view5.view.ChildView;
import com.tf.write.model.view5.view.DrawingContainerView;
import com.tf.write.model.view5.view.DrawingObjectView;
import com.tf.write.model.view5.view.LayoutContainer;
import com.tf.write.model.view5.view.PaintContext;
import com.tf.write.model.view5.view.RootView;
import com.tf.write.util.UnitConverter;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import com.tf.write.model.field.FieldPosition;
import java.util.HashMap;

import javax.swing.JComponent;

/**
 * The element view of a whole document in page view. It owns the layout controller (which builds
 * the pages into the layout tree and keeps the line info table) and the root of the page views.
 * Its coordinates are the host component's pixels; the page views work in twips, which the
 * paint context turns into pixels by scale / 20.
 */
public class EditorView extends DocumentView {
    private LayoutController controller;
    private RootView rootView;
    private ChildView selectedChild;
    private final HashMap shapeRecords = new HashMap();
    private final HashMap<Integer, DrawingContainerView> drawingContainers = new HashMap<Integer, DrawingContainerView>();
    private final PaintContext paintContext = new PaintContext();

    public EditorView(Element elem) {
        super(elem);
    }

    /** Attached to a host: the layout starts; detached: it stops. */
    public void setParent(ElementView parent) {
        super.setParent(parent);
        if (parent != null && controller == null) {
            controller = new LayoutController(this);
            controller.startLayout();
        } else if (parent == null && controller != null) {
            controller.stop();
            controller = null;
        }
    }

    public Element getRootElement() {
        return getElement();
    }

    public ContentHost getContent() {
        return getElement().getDocument();
    }

    /** The host component (it is the document context and frame state). */
    public Container getContext() {
        return getContainer();
    }

    public JComponent getHost() {
        Container c = getContainer();
        return c instanceof JComponent ? (JComponent) c : null;
    }

    public LayoutController getLayoutContext() {
        return controller;
    }

    public void setRootView(RootView root) {
        rootView = root;
    }

    public LayoutContainer getViewContainer() {
        return rootView;
    }

    public com.tf.write.model.view5.view.PageLayout getPageLayout() {
        return rootView;
    }

    public ChildView getPageChild() {
        return rootView;
    }

    public float getZoom() {
        return getScale();
    }

    private float toPixelFactor() {
        return getScale() / 20f;
    }

    /** Width of the widest page or height of all pages, in pixels. */
    public float getExtent(int axis) {
        if (rootView == null) {
            return 0;
        }
        synchronized (this) {
            int twips = axis == 0 ? rootView.getMaxSpan(0) : rootView.getSpan(1);
            return twips * toPixelFactor();
        }
    }

    private Rectangle toModel(Shape alloc) {
        Rectangle a = alloc.getBounds();
        float f = toPixelFactor();
        return new Rectangle(0, 0, Math.round(a.width / f), Math.round(a.height / f));
    }

    private Shape toView(Shape model, Shape alloc) {
        Rectangle a = alloc.getBounds();
        Rectangle r = UnitConverter.scaleDownRect(model.getBounds(), getScale());
        r.translate(a.x, a.y);
        return r;
    }

    private void layoutPages(Rectangle model) {
        rootView.setSize(Math.max(model.width, rootView.getMaxSpan(0)), rootView.getSpan(1));
    }

    public void paintContent(Graphics g, Shape alloc) {
        if (rootView == null) {
            return;
        }
        Rectangle a = alloc.getBounds();
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            synchronized (this) {
                Rectangle model = toModel(a);
                layoutPages(model);
                g2.translate(a.x, a.y);
                paintContext.setGraphics(g2);
                paintContext.setScale(getScale());
                paintContext.setEnabled(true);
                rootView.paint(paintContext, model);
            }
        } finally {
            paintContext.setGraphics(null);
            g2.dispose();
        }
    }

    public Shape getPositionShape(int offset, Shape alloc, Direction dir) throws ErrorCodeException {
        if (rootView == null) {
            return new Rectangle(alloc.getBounds().x, alloc.getBounds().y, 0, 0);
        }
        synchronized (this) {
            Rectangle model = toModel(alloc);
            layoutPages(model);
            return toView(rootView.modelToView(offset, model, dir, false), alloc);
        }
    }

    public Shape getRangeShape(int p0, Direction b0, int p1, Direction b1, Shape alloc) throws ErrorCodeException {
        if (rootView == null) {
            return getPositionShape(p0, alloc, b0);
        }
        synchronized (this) {
            Rectangle model = toModel(alloc);
            layoutPages(model);
            return toView(rootView.getRangeShape(p0, b0, p1, b1, model, false), alloc);
        }
    }

    public int viewIndexAt(float x, float y, Shape alloc, Direction[] bias, int mode) {
        if (rootView == null) {
            return getStartOffset();
        }
        synchronized (this) {
            Rectangle a = alloc.getBounds();
            Rectangle model = toModel(a);
            layoutPages(model);
            float f = toPixelFactor();
            return rootView.viewToModel((x - a.x) / f, (y - a.y) / f, model, bias, mode);
        }
    }

    public TypedRange getLocationHit(float x, float y, Shape alloc, Direction[] bias) {
        if (rootView == null) {
            return null;
        }
        synchronized (this) {
            Rectangle a = alloc.getBounds();
            Rectangle model = toModel(a);
            float f = toPixelFactor();
            com.tf.write.model.Handle h = rootView.getHitRange((x - a.x) / f, (y - a.y) / f, model, bias);
            if (h == null || h instanceof TypedRange) {
                return (TypedRange) h;
            }
            // a table handle (a row, column or cell hit): the same hit as a range
            TypedRange range = new TypedRange(h.getElement(), h.getType());
            for (int i = 0; i < h.getItemCount(); i++) {
                range.addItem(h.getItem(i));
            }
            return range;
        }
    }

    public void routeInsertEvent(ViewEvent event, Shape shape, ElementConverter converter) {
        if (controller != null) {
            controller.applyInsert(event);
        }
    }

    public void routeRemoveEvent(ViewEvent event, Shape shape, ElementConverter converter) {
        if (controller != null) {
            controller.applyDelete(event);
        }
    }

    public void routeChangeEvent(ViewEvent event, Shape shape, ElementConverter converter) {
        if (controller != null) {
            controller.applyAttribute(event);
        }
    }

    /** The visible part of the pages, in twips. */
    public void getLayoutBounds(Rectangle r) {
        JComponent host = getHost();
        Rectangle v = host == null ? new Rectangle() : host.getVisibleRect();
        r.setBounds(UnitConverter.scaleUpRect(v, getScale()));
    }

    /** Repaints a rectangle given in twips. */
    public void repaintRect(int x, int y, int w, int h) {
        Container c = getContainer();
        if (c != null) {
            Rectangle r = UnitConverter.scaleDownRect(new Rectangle(x, y, w, h), getScale());
            c.repaint(r.x, r.y, r.width + 1, r.height + 1);
        }
    }

    /** The size may have changed (layout) and everything is repainted. */
    public void refresh(Object source, boolean layoutChanged, boolean paintChanged) {
        propagateChange(this, layoutChanged, paintChanged);
        Container c = getContainer();
        if (c != null && paintChanged) {
            c.repaint();
        }
    }

    /** Page, column and section information at offset. */
    public LayoutSettings getPositionInfo(int offset, LayoutSettings settings) {
        if (settings == null) {
            settings = new LayoutSettings();
        }
        if (rootView == null) {
            return settings;
        }
        synchronized (this) {
            int page = rootView.getViewIndex(offset, Direction.FORWARD);
            settings.setPageNumberStart(page + 1);
            // the status bar's fields: page of pages, section, and the line holding offset (its
            // top on the page, its number on the page, the column in it)
            settings.setColumnCount(page + 1);
            settings.setFootnoteStart(rootView.getChildCount());
            if (getContent() instanceof XMLDocument) {
                settings.setEndnoteStart(((XMLDocument) getContent()).getDefaultRootElement().getElementIndex(offset) + 1);
            }
            java.util.ArrayList<LayoutBox> lines = new java.util.ArrayList<LayoutBox>();
            if (controller != null && page >= 0 && page < controller.getLayoutTree().getChildCount()) {
                // in a header or footer, its lines
                LayoutBox box = controller.getLayoutTree().getChild(page);
                LayoutBox from = box;
                for (int i = 0; i < box.getChildCount(); i++) {
                    LayoutBox c = box.getChild(i);
                    if (c instanceof HeaderFooterLayout && c.getStartOffset() <= offset && offset < c.getEndOffset()) {
                        from = c.getChild(0);
                    }
                }
                collectLineBoxes(from, lines);
            }
            LayoutBox line = null;
            for (int i = 0; i < lines.size(); i++) {
                // a note's lines lie inside the offsets of its reference's line: one ending at offset (the
                // note's end, just after the reference) or starting there with its mark does not take offset from the line holding it
                if (lines.get(i).getStartOffset() <= offset && !FormatHelper.startsWithNoteMark(lines.get(i).getElement(), lines.get(i).getStartOffset(),
                        lines.get(i).getEndOffset(), offset) && (line == null || lines.get(i).getStartOffset() > line.getStartOffset()
                        && (offset < lines.get(i).getEndOffset() || offset >= line.getEndOffset()))) {
                    line = lines.get(i);
                    settings.setLineLimit(i + 1);
                }
            }
            if (line != null) {
                // the column the line shows: a note's text lies inside its reference's offsets, which show one mark
                int column = offset - line.getStartOffset() + 1;
                for (int i = 0; i < line.getElement().getElementCount() && line.getElement().getElement(i).getEndOffset() <= offset; i++) {
                    Element note = line.getElement().getElement(i);
                    if (note.getStartOffset() >= line.getStartOffset() && (TableNavigator.hasTag(note, XML.Tag.FOOTNOTE) || TableNavigator.hasTag(note, XML.Tag.ENDNOTE))) {
                        column -= note.getEndOffset() - note.getStartOffset() - 1;
                    }
                }
                settings.setSectionCount(column);
                int y = 0;
                for (LayoutBox b = line; b != null && b != controller.getLayoutTree().getChild(page); b = b.getParent()) {
                    y += b.y;
                }
                settings.setPageWidth(y);
            }
            return rootView.collectGeometry(offset, 0, 0, settings);
        }
    }

    public LayoutSettings getViewAt(int offset, LayoutSettings settings) {
        return getPositionInfo(offset, settings);
    }

    /** Text shown for a header or footer run: its own text. */
    public String getText(Element run) {
        return getContent().getTextRange(run.getStartOffset(), run.getEndOffset() - run.getStartOffset());
    }

    /** Text shown for a field run: the substituted text of its box, else the run's text. */
    public String getFieldText(Element run, ContainerBox box) {
        return box != null && box.getText() != null ? box.getText() : getText(run);
    }

    public FieldPosition getActiveField() {
        return null;
    }

    public void registerDrawing(DrawingShape shape, ChildView layoutView, DrawingObjectView view) {
        MemoryInfo record = new MemoryInfo();
        record.add(layoutView, view);
        shapeRecords.put(shape, record);
    }

    public HashMap getShapeRecords() {
        return shapeRecords;
    }

    /** The view of the drawings of part page (0 body, 1 headers and footers), made on first use. */
    public DrawingContainerView getDrawingContainer(int page) {
        if (drawingContainers.get(Integer.valueOf(page)) == null && getContent() instanceof XMLDocument) {
            setDrawingContainer(page, new DrawingContainerView(this, ((XMLDocument) getContent()).getShape(page), page == 0 ? "body" : "header/footer"));
        }
        return drawingContainers.get(Integer.valueOf(page));
    }

    public void setDrawingContainer(int page, DrawingContainerView container) {
        drawingContainers.put(Integer.valueOf(page), container);
    }

    public void setSelectedChild(ChildView child) {
        selectedChild = child;
    }

    public void activateContainer(ChildView child) {
        selectedChild = child;
    }

    public ChildView getSelectedChild() {
        return selectedChild;
    }

    public ContentHost getDocument() {
        return getContent();
    }

    /** The host's frame state (view options). */
    public com.tf.write.FrameState getFrameState() {
        return (com.tf.write.FrameState) getContext();
    }

    /**
     * Whether the host's caret is in a header or footer: the page views then show those regions
     * for editing instead of as part of the page.
     */
    public boolean isEditingHeaderFooter() {
        Container c = getContainer();
        if (!(c instanceof DocumentContext)) {
            return false;
        }
        int dot = ((DocumentContext) c).getCaretPosition();
        for (Element e = getRootElement(); e != null && !e.isLeaf();) {
            if (TableNavigator.hasTag(e, TableNavigator.headerTag) || TableNavigator.hasTag(e, XML.Tag.FOOTER)) {
                return true;
            }
            int i = e.getElementIndex(dot);
            e = i < 0 ? null : e.getElement(i);
        }
        return false;
    }

    /** Orders layout boxes of shapes as the shapes lie in drawing container part (0 body, 1 headers and footers). */
    public Comparator getShapeOrder(int part) {
        final IShapeList shapes = ((XMLDocument) getContent()).getShape(part).getShapeList();
        return new Comparator() {
            public int compare(Object a, Object b) {
                return Integer.compare(indexOf(a), indexOf(b));
            }

            private int indexOf(Object box) {
                DrawingShape shape = box instanceof DrawingLayout ? ((DrawingLayout) box).getShape()
                        : box instanceof LayoutObject ? ((LayoutObject) box).getShape() : null;
                for (int i = 0; shape != null && i < shapes.getCount(); i++) {
                    if (shapes.getShape(i) == shape) {
                        return i;
                    }
                }
                return -1;
            }
        };
    }

    /**
     * Lays out the whole document now, in the calling thread. Without a host component (printing,
     * tests) the layout is started here; the pages are then getPageCount() and getLineStarts().
     */
    public void layoutAll() {
        if (controller == null) {
            controller = new LayoutController(this);
            controller.startLayout();
        }
        controller.layoutAll();
    }

    /** The line count of the body (the lines laid out so far) and the index of the line holding offset. */
    public LayoutSettings mergeAttributes(int offset, LayoutSettings settings) {
        int count = 0;
        int index = -1;
        int best = -1;
        synchronized (this) {
            for (int page = 0; controller != null && page < controller.getLayoutTree().getChildCount(); page++) {
                for (int start : getLineStarts(page)) {
                    if (start <= offset && start >= best) {
                        best = start;
                        index = count;
                    }
                    count++;
                }
            }
        }
        settings.setLineCount(count);
        settings.setLineIndex(Math.max(0, index));
        return settings;
    }

    /** The number of pages laid out so far. */
    public int getPageCount() {
        return rootView == null ? 0 : rootView.getChildCount();
    }

    /** The start offset of every text line of the body, page by page, top to bottom. */
    public int[] getLineStarts(int page) {
        java.util.ArrayList<Integer> starts = new java.util.ArrayList<Integer>();
        if (controller != null && page < controller.getLayoutTree().getChildCount()) {
            collectLines(controller.getLayoutTree().getChild(page), starts);
        }
        int[] a = new int[starts.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = starts.get(i).intValue();
        }
        return a;
    }

    private static void collectLines(LayoutBox box, java.util.List<Integer> starts) {
        if (box instanceof LineLayout) {
            starts.add(Integer.valueOf(box.getStartOffset()));
            return;
        }
        if (box instanceof HeaderFooterLayout) {
            return;
        }
        for (int i = 0; i < box.getChildCount(); i++) {
            collectLines(box.getChild(i), starts);
        }
    }

    private static void collectLineBoxes(LayoutBox box, java.util.List<LayoutBox> lines) {
        if (box instanceof LineLayout) {
            lines.add(box);
        } else if (!(box instanceof HeaderFooterLayout)) {
            for (int i = 0; i < box.getChildCount(); i++) {
                collectLineBoxes(box.getChild(i), lines);
            }
        }
    }

    /** Whether pages are still being laid out. */
    public boolean isBusy() {
        return controller != null && controller.getMode() != LayoutController.MODE_FULL;
    }
}
