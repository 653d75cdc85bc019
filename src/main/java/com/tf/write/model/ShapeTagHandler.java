/*
 * Turns a shape start tag into a drawing shape and brackets the tag's content with the reader's
 * shape and drawing state. Start marks shape parsing, builds the shape with run style, basic
 * attributes, bounds and stroke, makes it the reader's current shape, then runs the base start
 * handling and pushes drawing and shape state; end reverses these steps.
 */
package com.tf.write.model;

import java.awt.Point;
import java.awt.Rectangle;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.vml.VmlUtil;
import com.tf.write.debug.Debug;
import com.tf.writefilter.drawing.ShapeBounds;

public class ShapeTagHandler extends ContentTagHandler {
    private final XMLReader reader;

    public ShapeTagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }


    public void handleStart(XML.Tag name, AttributeSet a) {
        AttributeMap attrs = (AttributeMap)a.getAttribute(ModelProperties.attributeListKey);
        String sLeft = (String)attrs.getAttribute(AttributeKeys.LEFT);
        String sTop = (String)attrs.getAttribute(AttributeKeys.TOP);
        String sRight = (String)attrs.getAttribute(AttributeKeys.RIGHT);
        String sBottom = (String)attrs.getAttribute(AttributeKeys.BOTTOM);

        reader.__setShapeStart(true);
        DrawingShape shape = new com.tf.drawing.ShapeData(20);
        reader.addShapeRunStyle(shape, attrs);
        reader.addBasicAttr(shape, attrs);
        // the bounds span the two points read from the attributes
        if (sLeft !=null && sTop!=null) {
            Point lt = VmlUtil.parsePoint(sLeft);
            Point rb = VmlUtil.parsePoint(sTop);
            // Rectangle(lt) has zero size at lt and add(rb) grows it to cover rb: lt (10,20) and
            // rb (110,70) give x 10, y 20, width 100, height 50.
            Rectangle bounds = new Rectangle(lt);
            bounds.add(rb);
            shape.setBounds(new ShapeBounds(bounds));
        }else {
            Debug.check(false);
        }
        reader.addStroke( shape );
        reader.currentShape = shape;
        super.handleStart(name, a);

        reader.pushDrawing();
        reader.startShape();
    }

    public void handleEnd(XML.Tag name) {
        super.handleEnd(name);
        reader.popDrawing();

        reader.endShape();
        reader.__setShapeStart(false);
    }
    

}
