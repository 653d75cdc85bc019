package com.tf.write.model;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

/** The renderer of marked ranges (misspelt words): a red wave under the text, view by view. */
class DefaultHighlightRenderer implements HighlightRenderer {
    private final WaveUnderlinePainter wave = new WaveUnderlinePainter();

    /** The wave needs the views' text geometry, so whole-range painting draws nothing. */
    public void paint(Graphics g, int p0, int p1, Rectangle bounds, DocumentContext context) {
    }

    public Shape paintLayer(Graphics g, int p0, int p1, Shape bounds, DocumentContext context, RenderView view) {
        return view instanceof Decorated ? wave.paintSegment(g, p0, p1, bounds, context, (Decorated) view) : null;
    }
}
