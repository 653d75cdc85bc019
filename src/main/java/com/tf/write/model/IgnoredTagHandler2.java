/*
 * Swallows start and end tags: both overrides are empty and skip the base handler.
 */
package com.tf.write.model;

public class IgnoredTagHandler2 extends XmlTagHandler {
    
    private final XMLReader reader;

    public IgnoredTagHandler2(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }
    
    public void handleStart(XML.Tag t, AttributeSet a) {
        
    }
    
    public void handleEnd(XML.Tag t) {
        
    }
}
