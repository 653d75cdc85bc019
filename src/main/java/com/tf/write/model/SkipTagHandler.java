/*
 * Overrides only the start handler, to do nothing. The tag's end still reaches the inherited
 * handleEnd.
 */
package com.tf.write.model;

/**
 * SkipTagHandler
 */
public class SkipTagHandler extends XmlTagHandler {
  private final XMLReader reader;

  public SkipTagHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  public void handleStart(XML.Tag tag, AttributeSet attributeSet) {
    return;
  }

}
