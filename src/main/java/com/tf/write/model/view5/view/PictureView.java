/*
 * Places and paints an inline picture: bounds takes the element's measured size, the text width
 * before the run and the line's baseline, and caret placement, hit testing and painting all use
 * that rectangle. It adds no text to the line.
 */
package com.tf.write.model.view5.view;

import com.tf.write.model.Direction;
import com.tf.write.model.Element;
import com.tf.write.model.view5.utils.PictureImages;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;

/** An inline picture: its image drawn on the line's baseline at its size in the document. */
public class PictureView extends AbstractTextView {
    public PictureView(TextLineView line, Element element) {
        super(line, element);
    }

    private Rectangle bounds(Rectangle alloc) {
        Dimension d = TextLineView.measureElement(getElement());
        int x = alloc.x + (int) view.getWidthUntil(getStartOffset());
        // The top is the baseline minus the height, so the picture's bottom sits on the baseline:
        // baseline offset 30 and height 50 give a top 20 above alloc.y.
        return new Rectangle(x, alloc.y + getBaselineOffset() - d.height, d.width, d.height);
    }

    public float getPreferredWidth() {
        return TextLineView.measureElement(getElement()).width;
    }

    public Shape modelToShape(int offset, Rectangle alloc, Direction bias, boolean previousLine) {
        // x from the line's left edge, which the line adds
        Rectangle r = bounds(alloc);
        return new Rectangle((offset > getStartOffset() ? r.x + r.width : r.x) - alloc.x, r.y, 0, r.height);
    }

    public int viewToModel(float x, float y, Rectangle alloc, Direction[] bias, int mode) {
        Rectangle r = bounds(alloc);
        // The left half maps to the start offset and the right half to the end: with r.x 100 and
        // width 40, x 119 gives the start and x 120 the end.
        return x < r.x + r.width / 2 ? getStartOffset() : getEndOffset();
    }

    public void paintContent(PaintContext pc, Rectangle alloc) {
        BufferedImage image = PictureImages.get(getElement());
        if (image != null) {
            pc.drawImage(image, bounds(alloc));
        }
    }

    public void paintOverlay(PaintContext pc, Rectangle alloc) {
    }

    public String getText() {
        return "";
    }
}
