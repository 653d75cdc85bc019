/*
 * When the element ends, the text collected in the reader's text buffer is stored as the current
 * paragraph styles' text, and the buffer is emptied for the next element.
 */
package com.tf.write.model;

public class StyleTextHandler
extends XmlTagHandler
{
  private final XMLReader reader;

  public StyleTextHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }


  public void handleStart(XML.Tag tag, AttributeSet attrs) {
    super.handleStart(tag, attrs);
  }


  public void handleEnd(XML.Tag tag) {
    super.handleEnd(tag);

    ModelProperties.setText(XMLReader.getAttributeState(reader).getParagraphStyles(), XMLReader.getTextBuffer(reader).toString());

    // clear the text buffer.
    XMLReader.getTextBuffer(reader).delete(0, XMLReader.getTextBuffer(reader).length());
  }
  
  
}
