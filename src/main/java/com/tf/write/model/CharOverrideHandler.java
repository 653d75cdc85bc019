/*
 * Sets the character override on the reader's current character styles from a tag's val: "on" or a
 * missing val set it, "off" clears it, and other values leave it unchanged.
 */
package com.tf.write.model;

public class CharOverrideHandler extends XmlTagHandler {
  private final XMLReader reader; 
  public CharOverrideHandler(XMLReader reader){
   super(reader);
   this.reader = reader;
  }
  
  public void handleStart(XML.Tag tag, AttributeSet set) {
    
    String value = (String)((AttributeMap)set.getAttribute(AttrOps.attributesKey)).getAttribute(AttrNames.val);
    if (value != null) {
      if (value.equals("on")) {
        AttrOps.setCharOverride(reader._state.getCharStyles(), true);
      } else if (value.equals("off")) {
        AttrOps.setCharOverride(reader._state.getCharStyles(), false);
      }
    } else {
      AttrOps.setCharOverride(reader._state.getCharStyles(), true);
    }
  }
}
