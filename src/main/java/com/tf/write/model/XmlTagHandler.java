package com.tf.write.model;

/**
 * Handles the start and the end of one XML tag for the reader.
 */
public class XmlTagHandler {
  private final XMLReader reader;

  public XmlTagHandler(XMLReader reader) {
    this.reader = reader;
  }

  /**
   * Does nothing by default; subclasses override only the tag events they need.
   */
  public void handleStart(XML.Tag tag, AttributeSet attributeSet) {

  }

  public void handleEnd(XML.Tag tag) {

  }
}
