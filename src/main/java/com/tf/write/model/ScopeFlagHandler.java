/*
 * Sets the reader's scope flag when the element starts and clears it when the element ends.
 */
package com.tf.write.model;

public class ScopeFlagHandler
extends XmlTagHandler
{
  private final XMLReader reader;


  public ScopeFlagHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  
  public void handleStart(XML.Tag tag, AttributeSet attrs) {
    XMLReader.setScopeFlag(reader, true);
  }

  public void handleEnd(XML.Tag tag) {
    XMLReader.setScopeFlag(reader, false);
  }
  
}
