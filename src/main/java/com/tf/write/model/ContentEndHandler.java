/*
 * On a tag's start, sets special character type 11 on the reader's character attributes, then adds
 * one character of SPECIAL_CHARS as content; the end tag adds nothing.
 */
package com.tf.write.model;

class ContentEndHandler extends XmlTagHandler {

    ContentEndHandler(XMLReader xmlreader) {
        super(xmlreader);
        reader = xmlreader;
    }

    public void handleStart(XML.Tag tag, AttributeSet attributeset) {
        AttrOps.setSpecialCharType(reader._charAttr, 11);
        reader.addContent(XMLDocument.SPECIAL_CHARS, 0, 1);
    }

    public void handleEnd(XML.Tag tag) {
    }

    private final XMLReader reader;
}
