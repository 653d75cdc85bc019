/*
 * Stores a row style number from the tag's value attribute. It goes on the style being defined, or
 * else, inside row properties, on the current row's attributes.
 */
package com.tf.write.model;

/**
 * RowStyleHandler
 */
public class RowStyleHandler extends XmlTagHandler {
  private final XMLReader reader;

  public RowStyleHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  public void handleStart(XML.Tag tag, AttributeSet attributeSet) {
    AttributeSet styleAttrs = null;
    if (reader.inStyle) {
      styleAttrs = reader._styleAttr;
    } else if (reader.inRowProperty) {
      styleAttrs = reader._rowAttr;
    }
    if (styleAttrs != null) {
      String styleName;
      AttributeMap attributeMap = (AttributeMap) attributeSet.getAttribute(ModelProperties.attributeListKey);
      styleName = (String) attributeMap.get(AttributeKeys.VALUE);
      // The value is turned into a number by convertToNumber before it is stored. Outside a style
      // or row properties nothing happens.
      ModelProperties.setRowStyle(styleAttrs, reader.convertToNumber(styleName));
    }
  }

}
