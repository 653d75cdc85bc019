/*
 * After the base start handling, sets the list toggle on the reader's current list styles. Only a
 * val of exactly "off" clears it; any other value, or none, sets it.
 */
package com.tf.write.model;

public class ListToggleHandler extends XmlTagHandler {
  private final XMLReader reader; 
  public ListToggleHandler(XMLReader reader){
    super(reader);
    this.reader = reader;
  }
  
    
	public void handleStart(XML.Tag tag, AttributeSet set) {
    super.handleStart(tag, set);
    
    AttributeMap attrs = (AttributeMap)set.getAttribute(AttrOps.attributesKey);
    String name = (String)attrs.getAttribute(AttrNames.val);
    
    if (name == null || !name.equals("off")) {
      AttrOps.setListToggle(reader._state.getListStyles(), true);
    } else {
      AttrOps.setListToggle(reader._state.getListStyles(), false);
    }
	}
}
