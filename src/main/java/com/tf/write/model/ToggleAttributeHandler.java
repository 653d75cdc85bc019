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

    
  /**
   * Sets the toggle on the first matching target: the default style, the current style, the
   * character attributes or the paragraph-break attributes. With no match the value is dropped.
   */
  public void handleStart(XML.Tag tag, AttributeSet attrs) {
    super.handleStart(tag, attrs);
    
    AttributeMap attributeListMap = (AttributeMap) attrs.getAttribute(ModelProperties.attributeListKey);
    String value =  (String) attributeListMap.getAttribute(AttributeKeys.val);

    AttributeSet targetAttrs = null;
    // Order matters: the default-style condition is tested first and wins over the others.
    if (XMLReader._access$6600(reader) && XMLReader._access$1100(reader)) {
      DocumentStyle style = (DocumentStyle) XMLReader._access$4800(reader).getStyle(XML.Tag.DEFAULT_STYLE);      
      
      targetAttrs = style;
    } else if (XMLReader._access$800(reader) == true) {
      targetAttrs = reader._styleAttr;
    } else if (XMLReader._access$4500(reader) == true && XMLReader._access$4700(reader)) {
      targetAttrs = reader._charAttr;
    } else if (XMLReader._access$4500(reader) == true && XMLReader._access$2700(reader)
              && XMLReader._access$1100(reader)) {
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
