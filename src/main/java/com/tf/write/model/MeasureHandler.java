/*
 * Passes the tag's attribute list to the reader's setMeasure with the fixed argument 7. It does
 * not call the base start handler.
 */
package com.tf.write.model;

/**
 * MeasureHandler
 */
public class MeasureHandler extends XmlTagHandler {
  private final XMLReader reader;

  public MeasureHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  public void handleStart(XML.Tag tag, AttributeSet attributeSet) {
    AttributeMap attributeMap = (AttributeMap) attributeSet.getAttribute(ModelProperties.attributeListKey);

    reader.setMeasure(attributeMap, 7);
  }
}
