package com.tf.write.model;

/**
 * A handler for doing nothing.
 */
class NoopTagHandler
extends XmlTagHandler {

  private final XMLReader reader;

  NoopTagHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  /**
   * Both start and end are empty overrides, so no default handling runs.
   */
  public void handleStart(XML.Tag tag, AttributeSet attrs) { }

  public void handleEnd(XML.Tag tag) {
    // do nothing.
  }
  
}
