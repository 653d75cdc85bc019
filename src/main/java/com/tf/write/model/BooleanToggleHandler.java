/*
 * On a tag's start, after the base start handling, sets the flag attributes of the reader's
 * attribute state from the tag's val attribute.
 */
package com.tf.write.model;

public class BooleanToggleHandler extends XmlTagHandler {
    public BooleanToggleHandler(XMLReader xmlreader) {
        super(xmlreader);
        reader = xmlreader;
    }

    public void handleStart(XML.Tag tag, AttributeSet attributeset) {
        super.handleStart(tag, attributeset);
        String s = (String) ((AttributeMap) attributeset.getAttribute(AttrOps.attributeListKey)).getAttribute(AttrNames.VAL);
        // Only the exact, lowercase "off" clears the flag; any other value, or no val at all, sets
        // it.
        if (s != null && s.equals("off")) {
            AttrOps.setFlag(XMLReader.getAttributeState(reader).getFlagAttributes(), false);
        } else {
            AttrOps.setFlag(XMLReader.getAttributeState(reader).getFlagAttributes(), true);
        }
    }

    private final XMLReader reader;
}
