package com.tf.write.model.view5.layout;

import com.tf.drawing.DrawingShape;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.view5.LineInfoTable;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

/**
 * The layout of a drawing shape anchored in the text: its bounds, the area text wraps around, and
 * the lines of the text inside it (its text element).
 */
public abstract class DrawingLayout extends LayoutBox {
    protected Element textElement;
    protected LineInfoTable lineInfoTable;
    private final DrawingShape shape;

    public DrawingLayout(Element elem, LineInfoTable lineInfoTable) {
        super(elem, elem.getStartOffset(), elem.getEndOffset());
        this.lineInfoTable = lineInfoTable;
        shape = ModelProperties.getShape(elem.getAttributes());
        // a text box is the element of its paragraphs
        textElement = elem.isLeaf() ? null : elem;
    }

    public DrawingShape getShape() {
        return shape;
    }

    protected abstract Area getBoundsArea(DrawingShape shape, AffineTransform transform);

    protected abstract Area getWrapArea(DrawingShape shape, AffineTransform transform);

    public abstract void layoutText(LayoutContext context);
}
