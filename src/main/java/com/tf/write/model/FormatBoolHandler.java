/*
 * Sets a format flag from the tag's value attribute on whichever attribute set the reader is
 * building. The value "off" clears the flag; any other value, or no value, sets it.
 */
package com.tf.write.model;

/**
 * FormatBoolHandler
 */
class FormatBoolHandler extends XmlTagHandler {
  private final XMLReader reader;

  FormatBoolHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  public void handleStart(XML.Tag tag, AttributeSet attributeSet) {
    super.handleStart(tag, attributeSet);

    AttributeMap attributeMap = (AttributeMap) attributeSet.getAttribute(ModelProperties.attributeListKey);
    String str = (String) attributeMap.get(AttributeKeys.VALUE);

    AttributeSet styleAttrs = null;

    // The checks run in this order: a numbering style being changed, then a style, then character
    // formatting, then a paragraph-break format change. With no match, or no numbering style
    // stored under NUMBERING_STYLE, nothing is set.
    if (reader.inNumbering && reader.inParaFmtSetChange) {
      styleAttrs = (Style) reader._topAttr.getAttribute(XML.Tag.NUMBERING_STYLE);
    } else if (reader.inStyle) {
      styleAttrs = reader._styleAttr;
    } else if (reader.inParagraph && reader.inCharFormatting) {
      styleAttrs = reader._charAttr;
    } else if (reader.inParagraph && reader.inParaFormatting && reader.inParaFmtSetChange) {
      styleAttrs = reader._paraBreakAttr;
    }
    if (styleAttrs != null) {
      if (str != null && str.equals("off"))
        ModelProperties.setFormatFlag(styleAttrs, false);
      else
        ModelProperties.setFormatFlag(styleAttrs, true);
    }
  }

}
