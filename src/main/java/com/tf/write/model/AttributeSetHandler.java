/*
 * Stores a list-level value: after the default start handling, the element's "val" attribute from
 * its attribute list is set on the reader's current list-level attributes under the element's tag.
 */
package com.tf.write.model;

/**
 * Handles attribute only elements.
 */
public class AttributeSetHandler
extends XmlTagHandler
{
  private final XMLReader reader;

  public AttributeSetHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

    
  public void handleStart(XML.Tag tag, AttributeSet attrs) {
    super.handleStart(tag, attrs);

    AttributeMap attributeListMap = (AttributeMap) attrs.getAttribute(ModelProperties.attributeListKey);
    String value =  (String) attributeListMap.getAttribute(AttributeKeys.val);
     
    XMLReader.getListLevelAttr(reader).setTagValue(tag, value);
  }
    
}
