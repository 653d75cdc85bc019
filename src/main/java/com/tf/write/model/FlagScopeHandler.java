package com.tf.write.model;

/**
 * Sets a reader flag while the tag is open.
 */
public class FlagScopeHandler extends AttrHandler {
    private final XMLReader reader;

    public FlagScopeHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(XML.Tag tag, AttributeSet attr) {
        XMLReader.setFlagScope(reader, true);
    }
    
    /**
     * Clears the flag on close, so with nested tags of this kind the first close already clears
     * it.
     */
    public void handleEnd(XML.Tag tag) {
        XMLReader.setFlagScope(reader, false);
    }
}
