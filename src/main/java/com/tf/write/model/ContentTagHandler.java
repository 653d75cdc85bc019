package com.tf.write.model;

/**
 * Base of the handlers of tags that make an element of their own: the start opens the element
 * with the attributes given, the end closes it.
 */
public class ContentTagHandler extends XmlTagHandler {
    private final XMLReader reader;

    public ContentTagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(XML.Tag tag, AttributeSet attrs) {
        startElement(tag, attrs);
    }

    public void handleEnd(XML.Tag tag) {
        endElement(tag);
    }

    public void startElement(XML.Tag tag, AttributeSet attrs) {
        reader.blockOpen(tag, attrs);
    }

    public void endElement(XML.Tag tag) {
        reader.blockClose(tag);
    }
}
