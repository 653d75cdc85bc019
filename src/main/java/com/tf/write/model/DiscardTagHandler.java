/*
 * Ignores the opening of a tag: handleStart is empty, so its attributes produce nothing.
 */
package com.tf.write.model;

public class DiscardTagHandler extends XmlTagHandler {

  private final XMLReader reader;

  public DiscardTagHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }
  
  public void handleStart(XML.Tag t, AttributeSet a) {
    
  }
}
