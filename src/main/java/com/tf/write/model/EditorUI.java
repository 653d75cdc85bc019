package com.tf.write.model;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.InputEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * The editor UI delegate (a BasicTextUI analogue): it owns the root view of the editor
 * component, rebuilds it from the document through the kit's view factory (or through itself as
 * the fallback factory), maps model positions to view points and back, and paints the views.
 */
public class EditorUI extends ViewFactory {
    private static TextDropHandler dropTargetListener;

    protected DocumentContext component;
    protected ElementView rootView;
    protected boolean painted;
    private ShapeLayoutManager updateHandler;
    private KeyStroke focusAccelerator;

    /** The drop listener shared by all editors. */
    public static TextDropHandler getDropTargetListener() {
        return dropTargetListener;
    }

    public static void setDropTargetListener(TextDropHandler listener) {
        dropTargetListener = listener;
    }

    public void installUI(DocumentContext c) {
        component = c;
        rootView = new RootView(this);
        updateHandler = new ShapeLayoutManager(this);
        c.setLayout(updateHandler);
        c.addPropertyChangeListener(updateHandler);
        if (c.getDocument() != null) {
            c.getDocument().addDocumentListener(updateHandler);
        }
        modelChanged();
    }

    public void uninstallUI(DocumentContext c) {
        c.removePropertyChangeListener(updateHandler);
        if (c.getDocument() != null) {
            c.getDocument().removeDocumentListener(updateHandler);
        }
        c.setLayout(null);
        ((RootView) rootView).setChild(null);
    }

    public ModelBase getEditorKit(DocumentContext c) {
        return c.getEditorKit();
    }

    /** Rebuilds the view tree: the root view gets the view the factory makes for the root element. */
    public void modelChanged() {
        ContentHost doc = component.getDocument();
        ElementView view = null;
        if (doc != null && doc.getRootElement() != null) {
            ModelBase kit = component.getEditorKit();
            ViewFactory factory = kit == null ? null : kit.getViewFactory();
            view = (factory != null ? factory : this).convert(doc instanceof Model ? ((Model) doc).getDefaultRootElement() : doc.getRootElement());
        }
        ((RootView) rootView).setChild(view);
        painted = false;
        component.revalidate();
        component.repaint();
    }

    /** Binds Alt+key of the "focusAcceleratorKey" client property to focusing the editor. */
    public void updateFocusAcceleratorBinding(boolean changed) {
        InputMap map = component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        if (focusAccelerator != null) {
            map.remove(focusAccelerator);
            focusAccelerator = null;
        }
        Object key = component.getClientProperty("focusAcceleratorKey");
        if (key instanceof Character) {
            focusAccelerator = KeyStroke.getKeyStroke(Character.toUpperCase(((Character) key).charValue()),
                    InputEvent.ALT_DOWN_MASK);
            map.put(focusAccelerator, "requestFocus");
            component.getActionMap().put("requestFocus", new FocusAction(this));
        }
    }

    /** Property changes not handled by the update handler: editability shows or hides the caret. */
    public void onPropertyChange(PropertyChangeEvent e) {
        if ("editable".equals(e.getPropertyName()) && component.getCaret() != null) {
            component.getCaret().setCaretVisible(Boolean.TRUE.equals(e.getNewValue()) && component.hasFocus());
        }
    }

    /** The area inside the insets the views are laid out in, or null while the editor has no size. */
    public Rectangle getVisibleEditorRect() {
        int w = component.getWidth(), h = component.getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Insets in = component.getInsets();
        return new Rectangle(in.left, in.top, w - in.left - in.right, h - in.top - in.bottom);
    }

    /** The caret rectangle of pos, or null while nothing is laid out. */
    public Rectangle modelToView(DocumentContext c, int pos, Direction bias) throws ErrorCodeException {
        Rectangle alloc = getVisibleEditorRect();
        ContentHost doc = c.getDocument();
        if (alloc == null || doc == null) {
            return null;
        }
        lock(doc, true);
        try {
            rootView.adjustLocation(alloc.width, alloc.height);
            Shape s = rootView.getPositionShape(pos, alloc, bias == null ? Direction.FORWARD : bias);
            return s == null ? null : s.getBounds();
        } finally {
            lock(doc, false);
        }
    }

    /**
     * The offset at pt, its bias in bias[0]; kind limits the hit to a block kind of the caret
     * (-1 for none). -1 while nothing is laid out.
     */
    public int viewToModel(DocumentContext c, Point pt, Direction[] bias, int kind) {
        Rectangle alloc = getVisibleEditorRect();
        ContentHost doc = c.getDocument();
        if (alloc == null || doc == null) {
            return -1;
        }
        lock(doc, true);
        try {
            rootView.adjustLocation(alloc.width, alloc.height);
            return rootView.viewIndexAt(pt.x, pt.y, alloc, bias, kind);
        } finally {
            lock(doc, false);
        }
    }

    public int viewToModel(DocumentContext c, Point pt) {
        return viewToModel(c, pt, new Direction[1], -1);
    }

    /** Repaints the area that shows p0..p1, or the whole editor when it cannot be mapped. */
    public void damageRange(DocumentContext c, int p0, int p1) {
        Rectangle alloc = getVisibleEditorRect();
        ContentHost doc = c.getDocument();
        if (alloc == null || doc == null) {
            return;
        }
        lock(doc, true);
        try {
            rootView.adjustLocation(alloc.width, alloc.height);
            Shape s = rootView.getSpanShape(Math.min(p0, p1), Direction.FORWARD, Math.max(p0, p1), Direction.BACKWARD, alloc);
            Rectangle r = s == null ? alloc : s.getBounds();
            c.repaint(r.x, r.y, r.width, r.height);
        } catch (ErrorCodeException e) {
            c.repaint();
        } finally {
            lock(doc, false);
        }
    }

    /**
     * What a double click at pt hits: Integer.MIN_VALUE on an embedded object (whose dialog
     * opens), else -1 (word or line selection).
     */
    public int getClickTarget(DocumentContext c, Point pt) {
        int pos = viewToModel(c, pt);
        if (pos >= 0 && c.getDocument() instanceof XMLDocument
                && ((XMLDocument) c.getDocument()).findTagAt(pos, XML.Tag.OBJECT) != null) {
            return Integer.MIN_VALUE;
        }
        return -1;
    }

    public int getDropPosition(DocumentContext c, Point pt) {
        return viewToModel(c, pt);
    }

    /** The bounds of the drop marker at pos (a caret-high line), or null. */
    public Rectangle getDropMarkerBounds(DocumentContext c, int pos) throws ErrorCodeException {
        return pos < 0 ? null : modelToView(c, pos, Direction.FORWARD);
    }

    public ElementView getRootView(DocumentContext c) {
        return rootView;
    }

    /** The view of the document (the page layout under the root), or null before one is made. */
    public com.tf.write.model.view5.EditorView getView(DocumentContext c) {
        ElementView v = rootView.getChildCount() > 0 ? rootView.getChild(0) : null;
        return v instanceof com.tf.write.model.view5.EditorView ? (com.tf.write.model.view5.EditorView) v : null;
    }

    /** The handle (ruler marker, table edge...) at pt, or null; its bias in bias[0]. */
    public TypedRange hitTest(DocumentContext c, Point pt, Direction[] bias) {
        Rectangle alloc = getVisibleEditorRect();
        if (alloc == null || c.getDocument() == null) {
            return null;
        }
        lock(c.getDocument(), true);
        try {
            rootView.adjustLocation(alloc.width, alloc.height);
            return rootView.getLocationHit(pt.x, pt.y, alloc, bias);
        } finally {
            lock(c.getDocument(), false);
        }
    }

    /** What is at pt for the mouse cursor: -1 nothing laid out, 13 a hyperlink, 0 text. */
    public int hitTest(DocumentContext c, Point pt) {
        int pos = viewToModel(c, pt);
        if (pos < 0) {
            return -1;
        }
        if (c.getDocument() instanceof XMLDocument) {
            Element run = ((XMLDocument) c.getDocument()).getCharacterElement(pos);
            if (run != null && ModelProperties.getHyperlink(run.getAttributes()) != null) {
                return 13;
            }
        }
        return 0;
    }

    public Dimension getPreferredSize(DocumentContext c) {
        Insets in = c.getInsets();
        RootView root = (RootView) rootView;
        if (c.getDocument() == null || !c.isViewReady()) {
            return new Dimension(in.left + in.right, in.top + in.bottom);
        }
        return new Dimension((int) Math.min((long) root.getPreferredSpanOf(0) + in.left + in.right, Integer.MAX_VALUE),
                (int) Math.min((long) root.getPreferredSpanOf(1) + in.top + in.bottom, Integer.MAX_VALUE));
    }

    public void paint(Graphics g, DocumentContext c) {
        Rectangle alloc = getVisibleEditorRect();
        ContentHost doc = c.getDocument();
        if (alloc == null || doc == null) {
            return;
        }
        painted = true;
        lock(doc, true);
        try {
            rootView.paintContent(g, alloc);
        } finally {
            lock(doc, false);
        }
    }

    private static void lock(ContentHost doc, boolean on) {
        if (doc instanceof DocumentController) {
            if (on) {
                ((DocumentController) doc).readLock();
            } else {
                ((DocumentController) doc).readUnlock();
            }
        }
    }
}
