/*
 * Collects an element's text: when the element ends, the reader's text buffer becomes the text
 * attribute of the paragraph styles, and the buffer is then emptied.
 */
package com.tf.write.model;

public class TextContentHandler3 extends AttrHandler {
    private final XMLReader reader;

    public TextContentHandler3(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(XML.Tag tag,
            AttributeSet attr) {
        super.handleStart(tag, attr);
    }

    public void handleEnd(XML.Tag tag) {
        super.handleEnd(tag);
        ModelProperties.setText(XMLReader.getAttributeState(reader).getParagraphStyles(), XMLReader.getTextBuffer(reader).toString());
        // Emptying the buffer after the copy stops this element's text from being carried into the
        // next element's text.
        XMLReader.getTextBuffer(reader).delete(0, XMLReader.getTextBuffer(reader).length());
    }
}
