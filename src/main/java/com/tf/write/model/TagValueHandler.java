/*
 * After the base start handling, stores the tag's val string in the reader's current list level
 * attributes, keyed by the tag, so each tag type keeps its own value; a missing val is passed as
 * null.
 */
package com.tf.write.model;

public class TagValueHandler extends XmlTagHandler {

    public TagValueHandler(XMLReader xmlreader) {
        super(xmlreader);
        reader = xmlreader;
    }

    public void handleStart(XML.Tag tag, AttributeSet attributeset) {
        super.handleStart(tag, attributeset);
        String s = (String) ((AttributeMap) attributeset.getAttribute(AttrOps.attributeListKey)).getAttribute(AttrNames.VAL);
        XMLReader.getListLevelAttr(reader).setValue(tag, s);
    }

    private final XMLReader reader;
}
