/*
 * Turns automatic hyphenation on or off in the document's hyphenation settings, from the tag's
 * value attribute.
 */
package com.tf.write.model;

/**
 * HyphenationHandler
 */
public class HyphenationHandler extends XmlTagHandler {
  private final XMLReader reader;

  public HyphenationHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  public void handleStart(XML.Tag tag, AttributeSet attributeSet) {
    super.handleStart(tag, attributeSet);
    String str;
    AttributeMap attributeMap = (AttributeMap) attributeSet.getAttribute(ModelProperties.attributeListKey);
    str = (String) attributeMap.get(AttributeKeys.VALUE);
    // Only the exact string "off" disables it. A missing value or any other string, including
    // "false", enables it.
    if (str != null && str.equals("off"))
      ModelProperties.setAutoHyphenation(reader._docAttr.getHyphenationSettings(), false);
    else
      ModelProperties.setAutoHyphenation(reader._docAttr.getHyphenationSettings(), true);
  }
}
