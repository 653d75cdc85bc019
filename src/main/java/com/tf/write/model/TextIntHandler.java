package com.tf.write.model;

public class TextIntHandler extends XmlTagHandler {
    public TextIntHandler(XMLReader xmlreader) {
        super(xmlreader);
        reader = xmlreader;
    }

    public void handleStart(XML.Tag tag, AttributeSet attributeset) {
        super.handleStart(tag, attributeset);
    }

    // Stores the collected element text as a number and clears the text buffer.
    public void handleEnd(XML.Tag tag) {
        super.handleEnd(tag);
        // Integer.parseInt throws NumberFormatException on empty or non-numeric text; such text
        // leaves the number unset.
        try {
            AttrOps.setNumber(XMLReader.getAttributeState(reader).getIntAttributes(), Integer.parseInt(XMLReader.getTextBuffer(reader).toString().trim()));
        } catch (NumberFormatException e) {
            // the number stays unset
        } finally {
            // Clearing here stops the next element's text from being appended to this one.
            XMLReader.getTextBuffer(reader).delete(0, XMLReader.getTextBuffer(reader).length());
        }
    }

    private final XMLReader reader;
}
