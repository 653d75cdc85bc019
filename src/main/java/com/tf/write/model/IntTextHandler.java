package com.tf.write.model;

/**
 * Stores the collected tag text as an integer in the document settings.
 */
public class IntTextHandler extends XmlTagHandler {
  private final XMLReader reader;

  public IntTextHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  public void handleStart(XML.Tag tag, AttributeSet attributeSet) {
    super.handleStart(tag, attributeSet);
  }

  public void handleEnd(XML.Tag tag) {
    super.handleEnd(tag);

    // Text that is empty or not an integer leaves the value unset.
    try {
      ModelProperties.setIntValue(reader._docAttr.getSettings(), Integer.parseInt(reader._strBuf.toString().trim()));
    } catch (NumberFormatException e) {
      // the value stays unset
    } finally {
      // Clears the buffer so the next tag's text starts empty.
      reader._strBuf.delete(0, reader._strBuf.length());
    }

  }
}
