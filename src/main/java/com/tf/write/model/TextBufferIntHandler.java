package com.tf.write.model;

public class TextBufferIntHandler extends XmlTagHandler {

    private final XMLReader reader;

    public TextBufferIntHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(XML.Tag t, AttributeSet a) {
        super.handleStart(t, a);
    }

    /**
     * Buffered text that does not parse as an integer leaves the value unset. The buffer is then
     * cleared so the next tag starts empty.
     */
    public void handleEnd(XML.Tag t) {
        super.handleEnd(t);
        try {
            ModelProperties.setParagraphValue(XMLReader.getAttributeState(reader).getParagraphStyles(), Integer.parseInt(XMLReader.getTextBuffer(reader).toString().trim()));
        } catch (NumberFormatException e) {
            // the value stays unset
        } finally {
            XMLReader.getTextBuffer(reader).delete(0, XMLReader.getTextBuffer(reader).length());
        }
    }

}
