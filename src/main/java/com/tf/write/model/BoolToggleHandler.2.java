/*
 * Reads a toggle tag's val and sets the character toggle on the reader's current character styles:
 * "on" or a missing val turn it on, "off" turns it off, and any other value changes nothing.
 */
package com.tf.write.model;

public class BoolToggleHandler extends XmlTagHandler {
  private final XMLReader reader; 
  public BoolToggleHandler(XMLReader reader){
   super(reader);
   this.reader = reader;
  }
	
	public void handleStart(XML.Tag tag, AttributeSet set) {
    
    String value = (String)((AttributeMap)set.getAttribute(AttrOps.attributesKey)).getAttribute(AttrNames.val);
    
    if (value != null) {
      if ("on".equals(value)) {
        AttrOps.setCharToggle(reader._state.getCharStyles(), true);
      } else if ("off".equals(value)) {
        AttrOps.setCharToggle(reader._state.getCharStyles(), false);
      }
    } else {
      AttrOps.setCharToggle(reader._state.getCharStyles(), true);
    }
	}
}
