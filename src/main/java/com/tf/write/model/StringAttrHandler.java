package com.tf.write.model;

/**
 * Handler for string attributes.
 */
public class StringAttrHandler extends AttrHandler {

    /**
     * Create a string attribute handler.
     * 
     * @param owner owning reader.
     */
    public StringAttrHandler(XMLReader owner) {
        super(owner);
        this.reader = owner;
    }

    /**
     * The belonging reader for this handler.
     */
    private final XMLReader reader;

    /**
     * Handle start of string attributes.
     * 
     * @param t enclosing tag.
     * @param atts associated attributes.
     */
    public void handleStart(XML.Tag t, AttributeSet atts) {
        // Does not call the base start. A missing value attribute leaves the body attributes
        // untouched.
        AttributeMap attList = (AttributeMap) atts.getAttribute(AttrOps.attributeListKey);

        // get string
        String s = (String) attList.get(AttrNames.VALUE);

        if (s != null) {
            // The raw value goes through the reader's string lookup before it is stored.
            AttrOps.setStringProperty(reader.docBuilder.getBodyAttrs(), reader.lookupString(s));
        }
    }

}
