/*
 * Sets keep-lines-together from the tag's value attribute. Inside a style it goes on the style's
 * attributes; inside paragraph properties it goes on the paragraph's attributes.
 */
package com.tf.write.model;

/**
 * ParaKeepTogetherHandler
 */
class ParaKeepTogetherHandler extends XmlTagHandler {
  private final XMLReader reader;

  ParaKeepTogetherHandler(XMLReader reader) {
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
      // A tag without a value counts as "on". An unrecognised value changes nothing, so an earlier
      // setting stays.
      if (keepTogether == null || keepTogether.equals("on")) {
        ModelProperties.setKeepLinesTogether(styleAttrs, true);
      } else if (keepTogether.equals("off")) {
        ModelProperties.setKeepLinesTogether(styleAttrs, false);
      }
    }
  }
}
