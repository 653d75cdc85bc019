/*
 * Passes the tag's whole attribute set to the reader's setColumnProperty, with the current section
 * attributes as the target. It does not call the base start handler.
 */
package com.tf.write.model;

/**
 * SectionColumnsHandler
 */
public class SectionColumnsHandler extends XmlTagHandler {
  private final XMLReader reader;

  public SectionColumnsHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  public void handleStart(XML.Tag tag, AttributeSet attributeSet) {
    reader.setColumnProperty(reader._sectAttr, attributeSet);
  }
}
