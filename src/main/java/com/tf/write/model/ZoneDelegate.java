package com.tf.write.model;

import java.awt.Graphics;
import java.awt.Shape;

/**
 * The selection highlighter of an editor (a LayeredHighlighter analogue): it keeps the selected
 * ranges with their painters and paints them view by view as the text views ask, collecting the
 * area painted for each so that a change repaints only that.
 */
public class ZoneDelegate extends ShapeRenderer {
    private final DocumentContext component;
    private final ItemList2 list = new ItemList2();

    ZoneDelegate(DocumentContext component) {
        this.component = component;
    }

    public Object addHighlight(int p0, int p1, HighlightPainter painter) throws ErrorCodeException {
        ContentHost doc = component.getDocument();
        LayerHandle h = new LayerHandle(list);
        h.style = painter;
        h.startPosition = doc.createPosition(Math.min(p0, p1));
        h.endPosition = doc.createPosition(Math.max(p0, p1));
        list.items.add(h);
        component.getEditorUI().damageRange(component, p0, p1);
        return h;
    }

    public void removeHighlight(Object tag) {
        if (tag instanceof LayerHandle && list.items.remove(tag)) {
            LayerHandle h = (LayerHandle) tag;
            repaint(h);
            component.getEditorUI().damageRange(component, h.getStart(), h.getEnd());
        }
    }

    public void changeHighlight(Object tag, int p0, int p1) throws ErrorCodeException {
        if (!(tag instanceof LayerHandle)) {
            return;
        }
        LayerHandle h = (LayerHandle) tag;
        int old0 = h.getStart(), old1 = h.getEnd();
        repaint(h);
        h.width = 0;
        h.height = 0;
        ContentHost doc = component.getDocument();
        h.startPosition = doc.createPosition(Math.min(p0, p1));
        h.endPosition = doc.createPosition(Math.max(p0, p1));
        component.getEditorUI().damageRange(component, Math.min(old0, Math.min(p0, p1)), Math.max(old1, Math.max(p0, p1)));
    }

    public void removeAllHighlights() {
        while (!list.items.isEmpty()) {
            removeHighlight(list.items.get(list.items.size() - 1));
        }
    }

    /** Paints the highlights overlapping p0..p1 into the view's area (a header or footer only those starting in it). */
    public void paint(Graphics g, int p0, int p1, Shape bounds, DocumentContext ctx, RenderView view) {
        XMLDocument d = (XMLDocument) component.getDocument();
        Element hf = d.getHeaderElement(p0) != null ? d.getHeaderElement(p0) : d.getFooterElement(p0);
        for (int i = 0; i < list.items.size(); i++) {
            HighlightInfo2 h = list.items.get(i);
            int start = h.getStart(), end = h.getEnd();
            if (h instanceof BoundsAccumulator2 && h.style instanceof HighlightRenderer && (hf == null || start >= hf.getStartOffset())
                    && ((p0 < start && p1 > start) || (p0 >= start && p0 < end))) {
                ((BoundsAccumulator2) h).paintSegment(g, p0, p1, bounds, ctx, view);
            }
        }
    }

    private void repaint(LayerHandle h) {
        if (h.width > 0 && h.height > 0) {
            component.repaint(h.x, h.y, h.width, h.height);
        }
    }
}
