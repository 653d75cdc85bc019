package com.tf.write.model.view5;

import com.tf.common.awt.AwtSupport;
import com.tf.write.model.ErrorCodeException;
import com.tf.write.model.Direction;
import com.tf.write.model.Element;
import com.tf.write.model.ElementView;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.layout.TextBlock;
import com.tf.write.model.view5.view.BlockView;
import com.tf.write.model.view5.view.PaintContext;
import com.tf.write.util.UnitConverter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * this view represents a fixed TextBlock.
 */

public class TextBlockView extends ElementView {

    /** a internal view */
    private BlockView view = null;

    /** TextBlock offset */
    private int offset = 0;

    /** the TextBlock minimum height */
    private int minHeight = 0;

    /** the painter for painting */
    private PaintContext painter = null;

    /** Constructor */
    public TextBlockView(Element elem, int offset, int height) {
        // offset is kept as given and is converted to model units only when setParent builds the
        // TextBlock.
        super(elem);
        this.offset = offset;
        this.minHeight = height;
    }

    /** sets the parent view */
    public void setParent(ElementView parent) {
        // The painter and the inner view are created here, so getExtent and paintContent must not
        // be called before a parent is set.
        super.setParent(parent);

        // initializes painter
        painter = new PaintContext();
        painter.setScale(1.0f);
        painter.setEnabled(true);

        // retrieves the document and creates the TextBlock for the offset
        XMLDocument xmldoc = (XMLDocument)getElement().getDocument();
        // Each call to setParent builds a new TextBlock and BlockView, replacing the previous
        // ones.
        TextBlock textBlock = TextBlock.create(xmldoc, UnitConverter.toModelUnits(offset));

        // creates the view which lays out the textblock
        view = new BlockView(textBlock);
        view.setParent(this);
    }

    /** gets the view extent */
    public float getExtent(int offset) {
        // Uses the offset argument, not the field of the same name, and converts the model extent
        // back to view units.
        return UnitConverter.toPixel(view.getExtent(offset));
    }

    /** paints the view */
    public void paintContent(Graphics g, Shape allocation) {

        Graphics2D g2d = AwtSupport.toGraphics2D(g);
        painter.setGraphics(g2d);

        // sets up the bounds
        Rectangle rect = (allocation instanceof Rectangle)
            ? (Rectangle)allocation : allocation.getBounds();
        Rectangle clip = null;

        // if the component is falling in minimum height,
        // we specially handles the Graphic object.
        if (rect.height < minHeight) {
            rect.height = minHeight;
            clip = g2d.getClipBounds();
            g2d.setClip(rect);
        }

        // paints the view
        view.paint(painter, UnitConverter.toModelRect(rect, 1.0f));

        // restores the clip
        if (clip != null) {
            g2d.setClip(clip);
        }
        // The painter drops the Graphics after each paint so it never keeps one between calls.
        painter.setGraphics((Graphics2D)null);
    }

    public Shape getPositionShape(int offset, Shape overlay, Direction hit)
        throws ErrorCodeException {
        return null;
    }

    public int viewIndexAt(float x, float y, Shape overlay, Direction[] hits, int offset) {
        return 0;
    }
}
