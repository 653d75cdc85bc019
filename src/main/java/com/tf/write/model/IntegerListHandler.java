/*
 * Appends one width per tag: the listValue attribute is turned into an int by parseDimension and
 * added, as an Integer, to the end of the reader's table grid width list, so the list follows tag
 * order.
 */
package com.tf.write.model;

public class IntegerListHandler extends XmlTagHandler {

  private final XMLReader reader;

  public IntegerListHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }  
  
  public void handleStart(XML.Tag t, AttributeSet a) {
    AttributeMap map = (AttributeMap)a.getAttribute(ModelProperties.attributeListKey);
    String val = (String) map.getAttribute(AttributeKeys.listValue);
    int v = XMLReader.parseDimension(reader, val);
    XMLReader.getTableGridWidths(reader).addElement(new Integer(v));
  }
}
