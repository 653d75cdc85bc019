package com.tf.write.model;

/**
 * A handler that keeps the default tag handling.
 */
class PassThroughTagHandler
extends XmlTagHandler {
  private final XMLReader reader;

  /**
   * Overrides nothing, so both start and end use XmlTagHandler's handling.
   */
  PassThroughTagHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }
  
  
}
