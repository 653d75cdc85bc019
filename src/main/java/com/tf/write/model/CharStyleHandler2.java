/*
 * Sets a border on the attribute set the reader is currently building for this tag. Inside a style
 * that is the style's attributes; inside character formatting within a paragraph it is the
 * character attributes; anywhere else the tag has no effect.
 */
package com.tf.write.model;

/**
 * Applies a border read from the tag to the current style or character
 * attributes.
 */
class CharStyleHandler2 extends XmlTagHandler {
  private final XMLReader reader;

  CharStyleHandler2(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  public void handleStart(XML.Tag tag, AttributeSet attributeSet) {
    super.handleStart(tag, attributeSet);
    AttributeSet styleAttrs = null;

    if (reader.inStyle) {
      styleAttrs = reader._styleAttr;
    } else if (reader.inParagraph && reader.inCharFormatting) {
      styleAttrs = reader._charAttr;
    }
    if (styleAttrs != null) {
      AttributeMap attributeMap = (AttributeMap) attributeSet.getAttribute(ModelProperties.attributeListKey);
      BorderInfo borderInfo = reader.setBorderProperty(attributeMap);
      // setBorderProperty may return null, and then the attributes are left unchanged.
      if (borderInfo != null) {
        ModelProperties.setBorder(styleAttrs, borderInfo);
      }
    }
  }
}
