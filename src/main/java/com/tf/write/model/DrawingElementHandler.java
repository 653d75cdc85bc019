/*
 * Turns a drawing element into a DrawingShape: it reads the element's attribute list, fills the
 * shape's attributes and style, registers the shape with the reader and makes it current before
 * the inherited content handling. endElement unwinds in mirror order: inherited handling, pop of
 * the drawing, then end of the shape content.
 */
package com.tf.write.model;

import com.tf.drawing.DrawingShape;

public class DrawingElementHandler extends ContentTagHandler {

  private final XMLReader reader;
  
  public DrawingElementHandler(XMLReader r) {
    super(r);
    this.reader = r;
  }
  
  public void startElement(XML.Tag tag, AttributeSet attrs) {
    
    AttributeMap attrList;
    
    attrList = (AttributeMap) attrs.getAttribute(ModelProperties.attributeListKey);
    String type = (String) attrList.getAttribute(AttributeKeys.TYPE);
    String id = (String) attrList.getAttribute(AttributeKeys.ID);
    DrawingShape shape = new DrawingShape(1);
    reader.readShapeAttributes(shape, attrList);
    reader.readShapeStyle(shape, attrList);
    VmlShapeTagHandler.format(shape, attrList);
    reader.addShape(shape);
  
    reader.currentShape = shape;
    
    super.startElement(tag, attrs);
    reader.pushDrawing();
    reader.beginShapeContent();
    
  }

  public void endElement(XML.Tag tag) {
    super.endElement(tag);
    reader.popDrawing();
    reader.endShapeContent();
    
  }

  
}
