package com.tf.write.model;

/**
 * This handler is for "one with-value and one-without-value" toggle properties.
 */
class FlagToggleHandler2 extends AttrHandler {
    private final XMLReader reader;

    FlagToggleHandler2(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    /**
     * @param tag the xml element tag <br>
     * @param attr the attributes <br>
     *
     * if attribute "val" does not exist or is "on", the flag is set on the paragraph/style attributes;
     * if it is "off", it is cleared; otherwise nothing changes.
     */
    public void handleStart(XML.Tag tag, AttributeSet attr) {
        final String onoff = (String) ((AttributeMap) attr.getAttribute(ModelProperties.attributeListKey)).getAttribute(AttributeKeys.VAL);
        AttributeSet tempSet = null;
        
        // Style attributes take precedence over paragraph attributes. In neither state the tag is
        // ignored.
        if(XMLReader.isStyleOpen(reader)){
        	tempSet = reader._styleAttr;
        }else if(XMLReader.isInParagraph(reader) && XMLReader.isInBody(reader)){
        	tempSet = reader._paraAttr;
        }
        
        // The base handler is not called by this handler.
        if(tempSet == null) return;
        
        if (onoff != null && !onoff.equals("on")) {
            if (onoff.equals("off")) {
                ModelProperties.setParaToggle(tempSet, false);
            }
        } else {
            ModelProperties.setParaToggle(tempSet, true);
        }
    }
}
