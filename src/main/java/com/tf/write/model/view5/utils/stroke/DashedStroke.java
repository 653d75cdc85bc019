package com.tf.write.model.view5.utils.stroke;

import java.awt.BasicStroke;

/** A line of the given width drawn as dashes of one length separated by gaps of another. */
public class DashedStroke extends BasicStroke {
    public DashedStroke(float width, float dash, float gap) {
        super(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {dash, gap}, 0f);
    }
}
