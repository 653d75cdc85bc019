package com.tf.write.model.view5.layout;

import com.tf.drawing.DrawingShape;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.view5.ShapeGeometry;

import java.awt.Dimension;

/** An object anchored on a line (a picture or drawing), placed by the page it lands on. */
public class LayoutObject extends LayoutBox {
    private final DrawingShape shape;

    public LayoutObject(Element element) {
        super(element, element.getStartOffset(), element.getEndOffset());
        shape = ModelProperties.getShape(element.getAttributes());
        if (shape != null) {
            Dimension size = ShapeGeometry.getSize(shape);
            width = size.width;
            height = size.height;
        }
    }

    public DrawingShape getShape() {
        return shape;
    }

    /** A drawing floats over the text; other objects are laid out in the line. */
    public boolean isDrawing() {
        return shape != null;
    }

    public void setParent(PageLayout page) {
        parent = page;
    }
}
