/*
 * Parses an element's "val" attribute as an integer and stores it as the outline level. It goes on
 * the open style's attributes inside style paragraph properties, otherwise on the paragraph
 * attributes inside body paragraph properties.
 */
package com.tf.write.model;

/**
 * Handles an element with an integer value.
 */
class IntegerAttributeHandler
extends XmlTagHandler {
  private final XMLReader reader;

  IntegerAttributeHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

    
  public void handleStart(XML.Tag tag, AttributeSet attrs) {
    AttributeMap attributeListMap = (AttributeMap) attrs.getAttribute(ModelProperties.attributeListKey);
    String val =  (String) attributeListMap.getAttribute(AttributeKeys.val);
    AttributeSet target = null;    
    if (XMLReader.isStyleOpen(reader) == true && XMLReader.isInParaProperty(reader)) {
      target = reader._styleAttr;
    } else if (XMLReader.isInBody(reader) == true && XMLReader.isInParaProperty(reader)) {
      target = reader._paraAttr;
    }
    
    // Integer.parseInt throws NumberFormatException when the value is missing or not a decimal
    // integer.
    ModelProperties.setOutlineLevel(target, Integer.parseInt(val));
  }
}
