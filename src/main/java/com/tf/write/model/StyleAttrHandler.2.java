/*
 * Converts a tag's attributes with reader.convertStyleAttr and stores them in the style
 * definition's attributes, or, outside a style definition, in the table's attributes while inside
 * a table; otherwise the tag is ignored.
 */
package com.tf.write.model;

public class StyleAttrHandler extends XmlTagHandler {
private final XMLReader reader; 
  public StyleAttrHandler(XMLReader reader){
    super(reader);
    this.reader = reader;
  }
  
  
	public void handleStart(XML.Tag tag, AttributeSet set) {
    
    AttributeSet destSet = null;
    if (reader._inStyleDef) {
      destSet = reader._styleAttr;
    } else if (reader._inTable) {
      destSet = reader._tableAttr;
    }
    
    if (destSet != null) {
      AttributeMap attrs = (AttributeMap)set.getAttribute(AttrOps.attributesKey);
      AttrOps.setAttributeValue(destSet, reader.convertStyleAttr(attrs));
    }
	}
}
