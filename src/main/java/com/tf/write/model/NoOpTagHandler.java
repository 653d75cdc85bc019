/*
 * Handler whose handleStart is empty and does not call the superclass, so start tags have no
 * effect.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

/**
 * Ignores the start tag.
 */
public class NoOpTagHandler extends XmlTagHandler {
    
    private final XMLReader reader;
    
    public NoOpTagHandler(XMLReader reader) {
    	super(reader);
    	this.reader = reader;
    }
    
    public void handleStart(Tag parm1, AttributeSet parm2) {
    }

}
