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
        if (XMLReader.isInList(reader)) return;

        AttributeMap charData = (AttributeMap) attr.getAttribute(ModelProperties.attributeListKey);

        String s = (String) charData.getAttribute(AttributeKeys.VAL);

        // convert the text when the reader asks for it
        if (reader.isPasteMode() && !"0".equals(s)) {
            s = reader.convert(s);
        }

        // Text is appended only in these reader states; otherwise it is dropped.
        if (XMLReader.isStyleOpen(reader) || XMLReader.isInBody(reader)) {
            XMLReader.getListFormat(reader).append(XMLReader.parseDimension(reader, s));
        }
    }

    public void handleEnd(XML.Tag t) {
    }
}
