package com.tf.write.model;

/**
 * Copies the font attributes of the tag into the reader's font attributes.
 */
class FontHandler extends AttrHandler {
    private final XMLReader reader;

    FontHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(XML.Tag tag, AttributeSet attr) {
        super.handleStart(tag, attr);
        if (XMLReader.isInFonts(reader)) {
        	AttributeMap attributes = (AttributeMap)attr.getAttribute(ModelProperties.attributeListKey);

            //ASCII
            Object temp = attributes.getAttribute(AttributeKeys.ASCII);
            // Each key is written whether or not the tag carries it, so no value from an earlier
            // tag survives.
            reader._fontAttr.addAttribute(AttributeKeys.ASCII, temp);

            //EastAsian
            temp = attributes.getAttribute(AttributeKeys.FAREAST);
            reader._fontAttr.addAttribute(AttributeKeys.FAREAST, temp);

            //HighANSI
            temp = attributes.getAttribute(AttributeKeys.H_ANSI);
            reader._fontAttr.addAttribute(AttributeKeys.H_ANSI, temp);

            //ComplexScript
            temp = attributes.getAttribute(AttributeKeys.CS);
            reader._fontAttr.addAttribute(AttributeKeys.CS, temp);
            
            // hint
            temp = attributes.getAttribute(AttributeKeys.HINT);
            reader._fontAttr.addAttribute(AttributeKeys.HINT, temp);
            
            // stored under the hint key as well
            temp = attributes.getAttribute(AttributeKeys.ALT_HINT);
            // ALT_HINT, when present, is written after HINT, so its value replaces the one just stored.
            if (temp != null) {
                reader._fontAttr.addAttribute(AttributeKeys.HINT, temp);
            }
        }
    }
    
    public void handleEnd(XML.Tag t) {
    }
}
