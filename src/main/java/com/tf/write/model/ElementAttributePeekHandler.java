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

    
  /**
   * The target order differs from ToggleAttributeHandler: here paragraph-break attributes are
   * checked before character attributes.
   */
  public void handleStart(XML.Tag tag, AttributeSet attrs) {
    super.handleStart(tag, attrs);
    
    AttributeSet targetAttrs = null;
    if (XMLReader._access$6600(reader) && XMLReader._access$1100(reader)) {
      DocumentStyle style = (DocumentStyle) XMLReader._access$4800(reader).getStyle(XML.Tag.DEFAULT_STYLE);
      targetAttrs = style;
    } else if (XMLReader._access$800(reader) == true && XMLReader._access$1100(reader)) {
      targetAttrs = reader._styleAttr;
    } else if (XMLReader._access$4500(reader) == true && XMLReader._access$2700(reader)) {
      targetAttrs = reader._paraBreakAttr;
    } else if (XMLReader._access$4500(reader) == true && XMLReader._access$4700(reader)) {
      targetAttrs = reader._charAttr;
    }
      
    if(targetAttrs != null) {
      AttributeMap attributeListMap = (AttributeMap) attrs.getAttribute(ModelProperties.attributeListKey);
      String value =  (String) attributeListMap.getAttribute(AttributeKeys.val);
      
    }
  }
  
}
