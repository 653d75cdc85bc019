/*
 * Stores the result of copyAttributes on the tag's attribute list as the style value of the set
 * being built, choosing the open style's set before the open table's; with neither open, the tag
 * is ignored.
 */
package com.tf.write.model;

public class StyleTableValueHandler extends XmlTagHandler {

  private final XMLReader reader;

  public StyleTableValueHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  public void handleStart(XML.Tag t, AttributeSet a) {
    AttributeSet attrSet = null;
    if (XMLReader.isStyleOpen(reader)) {
      attrSet = reader._styleAttr;
    } else if (XMLReader.isTableOpen(reader)) {
      attrSet = reader._tableAttr;
    }
    if (attrSet != null) {
      AttributeMap map = (AttributeMap)a.getAttribute(ModelProperties.attributeListKey);
      ModelProperties.setStyleValue(attrSet, XMLReader.copyAttributes(reader, map));
    }
  }
}
