/*
 * Records a tag's NAME and VALUE attributes as a named property on the current paragraph's
 * character styles.
 */
package com.tf.write.model;

public class NamedPropertyTagHandler extends XmlTagHandler {

    private final XMLReader reader;
    
    public NamedPropertyTagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    
    /**
     * Both attributes must be present, and the base class's start handling is not called.
     */
    public void handleStart(XML.Tag name, AttributeSet a) {
        AttributeMap at = (AttributeMap)a.getAttribute(ModelProperties.attributeListKey);
        String k = (String)at.getAttribute(AttributeKeys.NAME);
        String v = (String)at.getAttribute(AttributeKeys.VALUE);
        if (v != null && k != null) ModelProperties.setNamedProperty(reader.getCurrentParagraph().getCharStyles(), k, v);
    }

}
