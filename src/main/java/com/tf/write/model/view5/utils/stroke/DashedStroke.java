package com.tf.write.model.view5.utils.stroke;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;

/** A line of the given width drawn as dashes of one length separated by gaps of another. */
public class DashedStroke implements Stroke {
    private final BasicStroke stroke;

    public DashedStroke(float width, float dash, float gap) {
        stroke = new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
                new float[] {dash, gap}, 0f);
    }

    public Shape createStrokedShape(Shape p) {
        return stroke.createStrokedShape(p);
    }
}
