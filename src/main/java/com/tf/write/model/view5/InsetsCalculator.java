package com.tf.write.model.view5;

import com.tf.drawing.DrawingShape;

import java.awt.Insets;

/** Text insets of a shape, turned with the shape's rotation. */
public final class InsetsCalculator {
    private InsetsCalculator() {
    }

    public static Insets calculate(DrawingShape shape, int left, int right, int top, int bottom) {
        return ShapeGeometry.getInsets(shape, left, right, top, bottom);
    }
}
