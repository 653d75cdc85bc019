/*
 * Sets the list on/off flag held in the reader's current character styles from the tag's val
 * attribute. Exactly "on" gives true and exactly "off" gives false; any other present value, such
 * as "On", leaves the flag as it was. The base handleStart is not called.
 */
package com.tf.write.model;

public class ToggleOnOffListHandler extends XmlTagHandler {

  private final XMLReader reader;

  public ToggleOnOffListHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }  
  
  public void handleStart(XML.Tag t, AttributeSet a) {
    
    AttributeMap map = (AttributeMap)a.getAttribute(ModelProperties.attributeListKey);
    
    String p = (String) map.getAttribute(AttributeKeys.val);
    if (p != null) {
      if("on".equals(p)) {
        ModelProperties.setCharListOnOff(XMLReader.getAttributeState(reader).getCharStyles(), true);
      } else if ("off".equals(p)) {
        ModelProperties.setCharListOnOff(XMLReader.getAttributeState(reader).getCharStyles(), false);
      }
    } else {
      // when the value is missing, it counts as "on"
      ModelProperties.setCharListOnOff(XMLReader.getAttributeState(reader).getCharStyles(), true);
    }
  }
}
