/*
 * Sets the list-option flag on the reader's current list styles from the tag's val attribute,
 * after the base handler runs. Only the exact, case-sensitive value "off" clears it; a missing val
 * or any other text, "OFF" included, sets it.
 */
package com.tf.write.model;

  public class ToggleListOptionHandler extends XmlTagHandler {

    private final XMLReader reader;

    public ToggleListOptionHandler(XMLReader reader) {
      super(reader);
      this.reader = reader;
    }

    public void handleStart(XML.Tag t, AttributeSet a) {
      super.handleStart(t, a);
      AttributeMap map = (AttributeMap)a.getAttribute(ModelProperties.attributeListKey);
      String p = (String) map.getAttribute(AttributeKeys.val);
      if (p != null && p.equals("off")) {
          ModelProperties.setListOption(XMLReader.getAttributeState(reader).getListStyles(), false);
      } else {
          ModelProperties.setListOption(XMLReader.getAttributeState(reader).getListStyles(), true);
      }
    }
  }
