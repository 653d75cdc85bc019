package com.tf.write.model;

/**
 * A handler that ignores the element.
 */
public class IgnoredBreakHandler
extends XmlTagHandler
{
  private final XMLReader reader;

  public IgnoredBreakHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }


  /**
   * Only the start is suppressed; the end still goes through XmlTagHandler.
   */
  public void handleStart(XML.Tag tag, AttributeSet attrs) {
    // do nothing.
  }  
}
