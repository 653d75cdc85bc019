/*
 * On a tag's start, passes the tag's attribute list to the reader's setMeasure with the code 6,
 * without calling the base start handling.
 */
package com.tf.write.model;

public class BorderHandler extends XmlTagHandler {

    public BorderHandler(XMLReader xmlreader) {
        super(xmlreader);
        reader = xmlreader;
    }

    public void handleStart(XML.Tag tag, AttributeSet attributeset) {
        AttributeMap attrmap = (AttributeMap) attributeset.getAttribute(AttrOps.attributeListKey);
        XMLReader.setMeasure(reader, attrmap, 6);
    }

    private final XMLReader reader;
}
