/*
 * On a tag's start, passes the tag's attribute list to the reader's setCommonAttributes with the
 * codes 3 and 3; the base start handling is not called.
 */
package com.tf.write.model;

public class ColumnSpacingHandler extends XmlTagHandler {
    public ColumnSpacingHandler(XMLReader xmlreader) {
        super(xmlreader);
        reader = xmlreader;
    }

    public void handleStart(XML.Tag tag, AttributeSet attributeset) {
        // Both branches make the same call, so the result does not depend on whether character
        // formatting is open.
        if (!XMLReader.isInCharFormatting(reader)) {
            AttributeMap attrmap = (AttributeMap) attributeset.getAttribute(AttrOps.attributeListKey);
            XMLReader.setCommonAttributes(reader, attrmap, 3, 3);
        } else {
            AttributeMap attrmap1 = (AttributeMap) attributeset.getAttribute(AttrOps.attributeListKey);
            XMLReader.setCommonAttributes(reader, attrmap1, 3, 3);
        }
    }

    private final XMLReader reader;
}
