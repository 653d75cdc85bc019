/*
 * At a tag's end, stores the reader's collected text as text content in the paragraph styles, then
 * empties the buffer so the next tag collects fresh text.
 */
package com.tf.write.model;

/**
 * xml handler that stores the collected text when the tag ends
 */
public class TextContentHandler extends XmlTagHandler {
	
	private final XMLReader reader;

    public TextContentHandler(XMLReader xmlLoader) {
        super(xmlLoader);
        this.reader = xmlLoader;
    }
    
    @Override
    public void handleStart(XML.Tag tag, AttributeSet attrs) { 
        super.handleStart(tag, attrs);
    }

    @Override
    public void handleEnd(XML.Tag tag) {
        // Base end handling runs before the buffer is read.
        super.handleEnd(tag);
        
        ModelProperties.setTextContent(XMLReader.getAttributeState(reader).getParagraphStyles(), XMLReader.getTextBuffer(reader).toString());
    
        // Clears in place, so the reader keeps the same buffer object.
        XMLReader.getTextBuffer(reader).delete(0, XMLReader.getTextBuffer(reader).length());
    }
}
