/*
 * Converts the val attribute with parseDimension and stores the number as the character value of
 * the reader's current character styles; a tag without val leaves the value unchanged.
 */
package com.tf.write.model;

public class ValueSetHandler extends XmlTagHandler {

  private final XMLReader reader;

  public ValueSetHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  public void handleStart(XML.Tag t, AttributeSet a) {

    AttributeMap map = (AttributeMap)a.getAttribute(ModelProperties.attributeListKey);

    String val = (String) map.getAttribute(AttributeKeys.val);

    if(val != null) {
      ModelProperties.setCharValue(XMLReader.getAttributeState(reader).getCharStyles(), XMLReader.parseDimension(reader, val));
    }
  }

}
