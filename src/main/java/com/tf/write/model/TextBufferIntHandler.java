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
     * The buffered text must parse as an integer, or a NumberFormatException follows. The buffer
     * is then cleared so the next tag starts empty.
     */
    public void handleEnd(XML.Tag t) {
        super.handleEnd(t);
        ModelProperties.setParagraphValue(XMLReader._access$1600(reader).getParagraphStyles(), Integer.parseInt(XMLReader._access$1700(reader).toString()));
        XMLReader._access$1700(reader).delete(0, XMLReader._access$1700(reader).length());
    }

}
