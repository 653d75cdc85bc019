/*
 * Holds the editor's shared highlight painter, DEFAULT, which fills a model range with the
 * selection color. paint covers the whole range at once, mapping both ends to rectangles through
 * the editor UI. paintLayer covers only the part one view shows and lays it over the already
 * painted text at half opacity.
 */
package com.tf.write.model;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/** The highlight painters of the editor. DEFAULT fills the selection with the selection color. */
final class HighlightPainters {
    static final HighlightPainter DEFAULT = new HighlightPainter() {
        public void paint(Graphics g, int p0, int p1, Rectangle bounds, DocumentContext context) {
            try {
                // The start is mapped with forward bias and the end with backward bias, so each
                // rectangle is taken from the range's side of its position.
                Rectangle r0 = context.getEditorUI().modelToView(context, p0, Direction.FORWARD);
                Rectangle r1 = context.getEditorUI().modelToView(context, p1, Direction.BACKWARD);
                if (r0 == null || r1 == null) {
                    return;
                }
                g.setColor(context.getSelectionColor());
                // On one line a single strip is filled, one pixel wider than the gap: r0.x 10 and
                // r1.x 40 give width 31, and an empty range still shows as one pixel.
                if (r0.y == r1.y) {
                    g.fillRect(Math.min(r0.x, r1.x), r0.y, Math.abs(r1.x - r0.x) + 1, r0.height);
                } else {
                    // Across lines the first line is filled from p0 to the right edge, then any
                    // whole lines between, then the last line from the left edge up to p1.
                    int right = bounds.x + bounds.width;
                    g.fillRect(r0.x, r0.y, right - r0.x, r0.height);
                    if (r0.y + r0.height < r1.y) {
                        g.fillRect(bounds.x, r0.y + r0.height, bounds.width, r1.y - r0.y - r0.height);
                    }
                    g.fillRect(bounds.x, r1.y, r1.x - bounds.x, r1.height);
                }
            } catch (ErrorCodeException e) {
                // nothing laid out there
            }
        }

        /** Fills the part of p0..p1 the view shows, and returns that area. */
        public Shape paintLayer(Graphics g, int p0, int p1, Shape bounds, DocumentContext context, RenderView view) {
            Shape area = bounds;
            if (view instanceof Decorated) {
                area = ((Decorated) view).modelToView(p0, Direction.FORWARD, p1, Direction.BACKWARD, bounds);
            }
            if (area == null) {
                return null;
            }
            // An area that is not a rectangle is filled as its bounding box.
            Rectangle r = area instanceof Rectangle ? (Rectangle) area : area.getBounds();
            // the line's text is already painted, so the selection lies over it translucently
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            g2.setColor(context.getSelectionColor());
            g2.fillRect(r.x, r.y, r.width, r.height);
            g2.dispose();
            return r;
        }
    };

    private HighlightPainters() {
    }
}
