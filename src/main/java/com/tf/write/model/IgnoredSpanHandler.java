package com.tf.write.model;

/**
 * A handler that ignores the element.
 */
public class IgnoredSpanHandler
extends XmlTagHandler
{
  private final XMLReader reader;

  public IgnoredSpanHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }


  public void handleStart(XML.Tag tag, AttributeSet attrs) {
    // do nothing.
  }  
}
