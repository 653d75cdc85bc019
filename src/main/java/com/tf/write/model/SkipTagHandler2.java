/*
 * handleStart is empty and skips the base handler, so a tag's opening adds nothing to the reader.
 */
package com.tf.write.model;

/**
 * Discard the tag
 */
public class SkipTagHandler2 extends XmlTagHandler {

  private final XMLReader reader;

  public SkipTagHandler2(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  public void handleStart(XML.Tag t, AttributeSet a) {

  }

}
