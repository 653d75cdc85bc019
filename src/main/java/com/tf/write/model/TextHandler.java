package com.tf.write.model;

/**
 * This class handles the text tag and passes its text on to the reader's
 * text cache.
 */
class TextHandler extends AttrHandler {

    private final XMLReader reader;

    TextHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(XML.Tag tag, AttributeSet attr) {
        super.handleStart(tag, attr);

        // Returns before reading the value in this reader state; the base handler has still run.
        if (XMLReader._access$5500(reader)) return;

        AttributeMap charData = (AttributeMap) attr.getAttribute(ModelProperties.attributeListKey);

        String s = (String) charData.getAttribute(AttributeKeys.VAL);

        // convert the text when the reader asks for it
        if (XMLReader._access$5700(reader) && !"0".equals(s)) {
            s = XMLReader._access$5800(reader).convert(s);
        }

        // Text is appended only in these reader states; otherwise it is dropped.
        if (XMLReader._access$800(reader) || XMLReader._access$4500(reader)) {
            XMLReader._access$5400(reader).append(XMLReader._access$1900(reader, s));
        }
    }

    public void handleEnd(XML.Tag t) {
    }
}
