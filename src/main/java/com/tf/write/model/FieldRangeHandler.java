/*
 * Passes the tag's attribute map to reader.absorbFieldAttr with the fixed arguments 1 and 2; all
 * processing happens in the reader.
 */
package com.tf.write.model;

public class FieldRangeHandler extends XmlTagHandler {
private final XMLReader reader; 
  public FieldRangeHandler(XMLReader reader){
    super(reader);
    this.reader = reader;
  }
  
	public void handleStart(XML.Tag tag, AttributeSet attrs) {
	  AttributeMap set = (AttributeMap)attrs.getAttribute(AttrOps.attributesKey);
	  reader.absorbFieldAttr(set, 1, 2);
	}
}
