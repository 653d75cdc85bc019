package com.tf.write.model;

/**
 * A handler for element that toggles the flag of ListStyle.
 */
public class ListFlagToggleHandler
extends XmlTagHandler
{
  private final XMLReader reader;

  public ListFlagToggleHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

    
  /**
   * Only the exact lowercase "off" clears the list flag. A missing val, "on" or "0" all set it.
   */
  public void handleStart(XML.Tag tag, AttributeSet attrs) {
    super.handleStart(tag, attrs);

    AttributeMap attributeListMap = (AttributeMap) attrs.getAttribute(ModelProperties.attributeListKey);
    String value =  (String) attributeListMap.getAttribute(AttributeKeys.val);
    
    // A bare element means true; the value "off" means false.
    if(value != null && value.equals("off")) 
      ModelProperties.setListFlag(XMLReader.getAttributeState(reader).getListStyles(), false);
    else //bare tag 
      ModelProperties.setListFlag(XMLReader.getAttributeState(reader).getListStyles(), true);

  }
}
