/*
 * Sets a boolean toggle from an element: any "val" other than "off", including a missing one,
 * means true. The target comes from the reader's context: the list-level default style, an open
 * style, the run character attributes, or the paragraph-break attributes. Nothing is set when no
 * context matches.
 */
package com.tf.write.model;

/**
 * A class that handles a boolean tag.
 */
class ToggleAttributeHandler
extends XmlTagHandler{
  private final XMLReader reader;

  ToggleAttributeHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

    
  public void handleStart(XML.Tag tag, AttributeSet attrs) {
    super.handleStart(tag, attrs);
    
    AttributeMap attributeListMap = (AttributeMap) attrs.getAttribute(ModelProperties.attributeListKey);
    String value =  (String) attributeListMap.getAttribute(AttributeKeys.val);

    AttributeSet targetAttrs = null;
    // The style check needs no character formatting, so inside an open style the toggle always
    // lands in the style attributes, even in paragraph-level properties.
    if (XMLReader.isInListLevel(reader) && XMLReader.isInCharFormatting(reader)) {
      DocumentStyle style = (DocumentStyle) XMLReader.getListLevelAttr(reader).getStyle(XML.Tag.DEFAULT_STYLE);      
      
      targetAttrs = style;
    } else if (XMLReader.isStyleOpen(reader) == true) {
      targetAttrs = reader._styleAttr;
    } else if (XMLReader.isInBody(reader) == true && XMLReader.isInRun(reader)) {
      targetAttrs = reader._charAttr;
    } else if (XMLReader.isInBody(reader) == true && XMLReader.isInParaProperty(reader)
              && XMLReader.isInCharFormatting(reader)) {
      targetAttrs = reader._paraBreakAttr;
    }
      
    if(targetAttrs != null) {
      // A bare element means true; the value "off" means false.
      if(value != null && value.equals("off")) { 
        ModelProperties.setToggle(targetAttrs, false);
      } else { //bare tag
        ModelProperties.setToggle(targetAttrs, true);
      }
    }
  }
}
