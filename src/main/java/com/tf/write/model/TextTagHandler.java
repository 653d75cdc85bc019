/*
 * Turns a text element into stored text. Start and end defer to the base handler. On the end tag,
 * the reader's accumulated text buffer is stored as text on the attribute state's paragraph
 * styles.
 */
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

    public void handleEnd(Tag tag) {
        super.handleEnd(tag);
        // stores the collected text, then clears the buffer
        AttrOps.setText(XMLReader.getAttributeState(reader).getParagraphStyles(),
                XMLReader.getTextBuffer(reader).toString());
        
        // Emptying the shared buffer keeps one element's text from running into the next one
        // stored.
        XMLReader.getTextBuffer(reader).delete(0, XMLReader.getTextBuffer(reader).length());
        
    }
}
