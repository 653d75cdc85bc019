/*
 * Records the tag's value attribute in the reader's top-level attributes when the tag starts,
 * keyed by the tag itself.
 */
package com.tf.write.model;

/**
 * ContentAttrHandler
 */
public class ContentAttrHandler extends XmlTagHandler {
  private final XMLReader reader;

  public ContentAttrHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  public void handleStart(XML.Tag tag, AttributeSet attributeSet) {
    super.handleStart(tag, attributeSet);
    // The tag must carry an attribute list under attributeListKey, because the value is read from
    // it.
    AttributeMap attributeMap = (AttributeMap) attributeSet.getAttribute(ModelProperties.attributeListKey);
    String str = (String) attributeMap.get(AttributeKeys.VALUE);
    reader._topAttr.addAttribute(tag, str);

  }
}
