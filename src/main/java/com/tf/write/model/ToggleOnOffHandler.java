/*
 * Sets the character on/off flag on the reader's current character styles from the tag's val
 * attribute: "on" sets it, "off" clears it, and any other value, such as "true" or "OFF", leaves
 * it unchanged. Unlike the list toggles, the base handleStart is not called.
 */
package com.tf.write.model;

public class ToggleOnOffHandler extends XmlTagHandler {

  private final XMLReader reader;

  public ToggleOnOffHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }  
  
  public void handleStart(XML.Tag t, AttributeSet a) {
    AttributeMap map = (AttributeMap)a.getAttribute(ModelProperties.attributeListKey);
    String p = (String) map.getAttribute(AttributeKeys.val);
    if (p != null) {
      if("on".equals(p)) {
        ModelProperties.setCharOnOff(XMLReader.getAttributeState(reader).getCharStyles(), true);
      } else if ("off".equals(p)) {
        ModelProperties.setCharOnOff(XMLReader.getAttributeState(reader).getCharStyles(), false);
      }
    } else {
      // when the value is missing, it counts as "on"
      ModelProperties.setCharOnOff(XMLReader.getAttributeState(reader).getCharStyles(), true);
    }
  }
  
}
