package com.tf.write.model;

public class ScopeFlagHandler
extends XmlTagHandler
{
  private final XMLReader reader;


  public ScopeFlagHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  
  /**
   * A plain boolean, not a counter, so a nested end clears it early.
   */
  public void handleStart(XML.Tag tag, AttributeSet attrs) {
    XMLReader._access$10800(reader, true);
  }

  public void handleEnd(XML.Tag tag) {
    XMLReader._access$10800(reader, false);
  }
  
}
