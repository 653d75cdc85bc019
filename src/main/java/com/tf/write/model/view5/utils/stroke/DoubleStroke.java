package com.tf.write.model.view5.utils.stroke;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;

/** Two lines of the given line's width, one width apart (a double border). */
public class DoubleStroke implements Stroke {
    public final BasicStroke line;

    public DoubleStroke(BasicStroke line) {
        this.line = line;
    }

    public Shape createStrokedShape(Shape p) {
        float w = line.getLineWidth();
        Area a = new Area(new BasicStroke(w * 3, line.getEndCap(), line.getLineJoin()).createStrokedShape(p));
        a.subtract(new Area(line.createStrokedShape(p)));
        return a;
    }
}
