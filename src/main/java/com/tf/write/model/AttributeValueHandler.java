/*
 * Routes an element's "val" attribute into the reader's open cell or section attributes, after
 * parsing it against the matching enumeration. The reader's current context decides the target,
 * and the contexts are checked in a fixed order.
 */
package com.tf.write.model;

import com.tf.writefilter.xmlmodel.w.CellProperties;
import com.tf.writefilter.xmlmodel.w.SectionProperties;

public class AttributeValueHandler 
extends XmlTagHandler
{
  private final XMLReader reader;

  public AttributeValueHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  
  public void handleStart(XML.Tag tag, AttributeSet attrs) {
    AttributeSet targetSet = null;
    
    // get target attribute set and put the value; a style target takes no value.
    if(XMLReader.isStyleOpen(reader)) {
      targetSet = reader._styleAttr;
    } else if(XMLReader.isInCellProperties(reader)) {
      targetSet = reader._cellAttr;
      String value = (String)((AttributeMap)attrs.getAttribute(ModelProperties.attributeListKey)).getAttribute(AttributeKeys.val);
      ModelProperties.setCellValue(targetSet, XMLReader.parseEnum(reader, value, CellProperties.CELL_VALUE));
    } else if(XMLReader.isInSectionProperty(reader)) {
      targetSet = reader._sectAttr;
      String value = (String)((AttributeMap)attrs.getAttribute(ModelProperties.attributeListKey)).getAttribute(AttributeKeys.val);
      ModelProperties.setSectionValue(targetSet, XMLReader.parseEnum(reader, value, SectionProperties.SECTION_VALUE));
    }
  }
}
