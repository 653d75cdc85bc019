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
        // Stores the collected text on the paragraph styles. The buffer is then emptied so that
        // the next tag starts with no text.
        ModelProperties.setText(XMLReader._access$1600(reader).getParagraphStyles(), XMLReader._access$1700(reader).toString());
        XMLReader._access$1700(reader).delete(0, XMLReader._access$1700(reader).length());
    }
}
