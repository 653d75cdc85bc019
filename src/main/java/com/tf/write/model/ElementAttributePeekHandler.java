/*
 * Reads an element's "val" attribute after the default start handling, but only when the reader's
 * context yields a target. The targets are the list level's default style in list-level character
 * formatting, the open style in character formatting, the paragraph-break attributes in body
 * paragraph properties, or the character attributes in a body run.
 */
package com.tf.write.model;

/**
 * Reads the value of an element when a target attribute set exists.
 */
class ElementAttributePeekHandler
extends XmlTagHandler {
  private final XMLReader reader;

  ElementAttributePeekHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

    
  public void handleStart(XML.Tag tag, AttributeSet attrs) {
    super.handleStart(tag, attrs);
    
    AttributeSet targetAttrs = null;
    // The first matching check wins, so list-level context beats an open style, and paragraph
    // properties beat a run.
    if (XMLReader.isInListLevel(reader) && XMLReader.isInCharFormatting(reader)) {
      DocumentStyle style = (DocumentStyle) XMLReader.getListLevelAttr(reader).getStyle(XML.Tag.DEFAULT_STYLE);
      targetAttrs = style;
    } else if (XMLReader.isStyleOpen(reader) == true && XMLReader.isInCharFormatting(reader)) {
      targetAttrs = reader._styleAttr;
    } else if (XMLReader.isInBody(reader) == true && XMLReader.isInParaProperty(reader)) {
      targetAttrs = reader._paraBreakAttr;
    } else if (XMLReader.isInBody(reader) == true && XMLReader.isInRun(reader)) {
      targetAttrs = reader._charAttr;
    }
      
    if(targetAttrs != null) {
      AttributeMap attributeListMap = (AttributeMap) attrs.getAttribute(ModelProperties.attributeListKey);
      String value =  (String) attributeListMap.getAttribute(AttributeKeys.val);
      
    }
  }
  
}
