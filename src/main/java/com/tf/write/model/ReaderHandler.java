package com.tf.write.model;

/**
 * A handler that passes its tag on with an empty attribute set.
 */
public class ReaderHandler extends SectionHandlerBase {
    
    private final XMLReader reader;
    
    public ReaderHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }
    
    
    
    /**
     * The incoming attributes are discarded; the superclass always receives a fresh empty set.
     */
    public void handleStart( XML.Tag t, AttributeSet a) {
        AttributeSet set = new AttributeSetImpl();
        super.handleStart( t, set);
   }
}
