/*
 * Ignores start tags completely and does not call the base handler's start processing.
 */
package com.tf.write.model;

public class NoOpHandler extends XmlTagHandler {
private final XMLReader reader; 
  public NoOpHandler(XMLReader reader){
    super(reader);
    this.reader = reader;
  }
  
  public void handleStart(XML.Tag tag, AttributeSet attrs) {
	}
}
