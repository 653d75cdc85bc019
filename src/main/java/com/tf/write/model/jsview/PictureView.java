/*
 * Sizes, paints and hit-tests a picture run in normal view. The image comes from PictureImages and
 * is scaled by getScale. The caret can only sit at the picture's left or right edge, so a click
 * lands on the run's start or end offset.
 */
package com.tf.write.model.jsview;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import javax.swing.text.View;

import com.tf.write.model.Direction;
import com.tf.write.model.Element;
import com.tf.write.model.ElementView;
import com.tf.write.model.view5.utils.PictureImages;

/** Normal-view picture run: the run's image at its natural size. */
public class PictureView extends ElementView {

    public PictureView(Element elem) {
        super(elem);
    }

    public float getExtent(int axis) {
        // model units are twentieths of a pixel
        Dimension d = PictureImages.getSize(getElement());
        // For example, a width of 2000 model units at scale 1 gives 100 pixels, and at scale 1.5
        // gives 150.
        return (axis == View.X_AXIS ? d.width : d.height) / 20f * getScale();
    }

    public void paintContent(Graphics g, Shape shape) {
        BufferedImage image = PictureImages.get(getElement());
        if (image != null) {
            Rectangle r = shape.getBounds();
            // The image is stretched to the shape's bounds rather than drawn at its own pixel
            // size; without an image nothing is painted.
            g.drawImage(image, r.x, r.y, r.width, r.height, null);
        }
    }

    public Shape getPositionShape(int offset, Shape parent, Direction dir) {
        Rectangle r = parent.getBounds();
        // Any offset past the start puts a zero-width caret at the right edge; the start offset
        // and earlier put it at the left edge.
        return new Rectangle(offset > getStartOffset() ? r.x + r.width : r.x, r.y, 0, r.height);
    }

    public int viewIndexAt(float x, float y, Shape parent, Direction[] slot, int slotIndex) {
        if (slot != null) {
            slot[0] = Direction.FORWARD;
        }
        Rectangle r = parent.getBounds();
        // The picture is split at its middle: with a box at x=10 and width 40, an x below 30
        // returns the start offset, otherwise the end offset.
        return x < r.x + r.width / 2f ? getStartOffset() : getEndOffset();
    }
}
