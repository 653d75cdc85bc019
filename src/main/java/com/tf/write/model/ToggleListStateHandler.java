/*
 * Runs the base handler, then sets the list-state flag on the reader's current list styles. The
 * flag is false only when val is exactly "off"; a missing val or any other text makes it true.
 */
package com.tf.write.model;

public class ToggleListStateHandler extends XmlTagHandler {

  private final XMLReader reader;

  public ToggleListStateHandler(XMLReader reader) {
    super(reader);
    this.reader = reader;
  }

  public void handleStart(XML.Tag t, AttributeSet a) {
    super.handleStart(t, a);
    AttributeMap map = (AttributeMap)a.getAttribute(ModelProperties.attributeListKey);
    String p = (String) map.getAttribute(AttributeKeys.val);
    if (p != null && p.equals("off")) {
      ModelProperties.setListState(XMLReader.getAttributeState(reader).getListStyles(), false);
    } else {
      ModelProperties.setListState(XMLReader.getAttributeState(reader).getListStyles(), true);
    }
  }
}
