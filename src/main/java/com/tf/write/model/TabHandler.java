/*
 * Sets the tab value on the character styles of the reader's attribute state from the tag's val
 * attribute, matched through parseEnum against ModelProperties.TAB_VALUES; without val nothing
 * changes.
 */
package com.tf.write.model;

public class TabHandler extends AttrHandler {
    private final XMLReader reader;

    public TabHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(XML.Tag tag,
            AttributeSet attr) {
        String tval = (String) ((AttributeMap) attr.getAttribute(ModelProperties.attributeListKey)).getAttribute(AttributeKeys.VAL);
        if (tval != null) {
            ModelProperties.setTabValue(XMLReader
                    .getAttributeState(reader).getCharStyles(), XMLReader
                    .parseEnum(reader, tval, ModelProperties.TAB_VALUES));
        }
    }
}
