/*
 * Ignores a tag: both handlers return at once and never call the base handler, so nothing is
 * recorded.
 */
package com.tf.write.model;

/**
 * IgnoreTagHandler
 */
public class IgnoreTagHandler extends XmlTagHandler {
  private final XMLReader reader;

  public IgnoreTagHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  public void handleStart(XML.Tag tag, AttributeSet attributeSet) {
    return;
  }

  public void handleEnd(XML.Tag tag) {
    return;
  }
}
