package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class TextTagHandler extends XmlTagHandler {
    
    private final XMLReader reader;
    
    public TextTagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }
    
    public void handleStart(Tag tag, AttributeSet atts) {
        super.handleStart(tag, atts);
    }

    /**
     * Text is stored only at the end tag, once everything inside it has been collected.
     */
    public void handleEnd(Tag tag) {
        super.handleEnd(tag);
        // stores the collected text, then clears the buffer
        AttrOps.setText(XMLReader._access$1600(reader).getParagraphStyles(),
                XMLReader._access$1700(reader).toString());
        
        XMLReader._access$1700(reader).delete(0, XMLReader._access$1700(reader).length());
        
    }
}
