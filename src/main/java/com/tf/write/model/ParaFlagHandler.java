/*
 * Sets keep-with-next from the tag's value attribute. It goes on the style being defined, or else
 * on the current paragraph's properties.
 */
package com.tf.write.model;

/**
 * ParaFlagHandler
 */
class ParaFlagHandler extends XmlTagHandler {
  private final XMLReader reader;

  ParaFlagHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  public void handleStart(XML.Tag tag, AttributeSet attributeSet) {
    AttributeSet styleAttrs = null;
    String keepTogether;
    AttributeMap attributeMap = (AttributeMap) attributeSet.getAttribute(ModelProperties.attributeListKey);
    keepTogether = (String) attributeMap.get(AttributeKeys.VALUE);

    if (reader.inStyle) {
      styleAttrs = reader._styleAttr;
    } else if (reader.inParaProperty && reader.inParagraph) {
      styleAttrs = reader._paraAttr;
    }
    if (styleAttrs != null) {
      // A missing value or "on" sets true and "off" sets false. Any other value leaves the setting
      // untouched.
      if (keepTogether == null || keepTogether.equals("on")) {
        ModelProperties.setKeepWithNext(styleAttrs, true);
      } else if (keepTogether.equals("off")) {
        ModelProperties.setKeepWithNext(styleAttrs, false);
      }
    }
  }
}
