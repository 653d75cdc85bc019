/*
 * Gives a run item that takes no width, puts the caret at its start, maps any point to its start
 * offset and paints nothing.
 */
package com.tf.write.model.view5.view;

import com.tf.write.model.Direction;
import com.tf.write.model.Element;

import java.awt.Rectangle;
import java.awt.Shape;

/** An item that takes no room on the line and shows nothing (hidden or structural runs). */
public class EmptyView extends AbstractTextView {
    public EmptyView(TextLineView line, Element element) {
        super(line, element);
    }

    public float getPreferredWidth() {
        return 0;
    }

    public Shape modelToShape(int offset, Rectangle alloc, Direction bias, boolean previousLine) {
        // The caret is a zero-width box at the width of the line's text before this run, as tall
        // as the line view.
        return new Rectangle((int) view.getWidthUntil(getStartOffset()), alloc.y, 0, view.getSpan(1));
    }

    public int viewToModel(float x, float y, Rectangle alloc, Direction[] bias, int mode) {
        return getStartOffset();
    }

    public void paintContent(PaintContext pc, Rectangle alloc) {
    }

    public void paintOverlay(PaintContext pc, Rectangle alloc) {
    }

    public String getText() {
        return "";
    }
}
