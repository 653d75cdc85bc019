/*
 * Handles a tag's start by reading its value attribute and setting the current paragraph
 * properties' on/off flag. Only the exact value "off" turns it off; any other value, or no value
 * at all, turns it on.
 */
package com.tf.write.model;

/**
 * boolean속성을 다루는 handler 2
 */
public class BooleanAttrHandler2 extends XmlTagHandler {

    private final XMLReader owner;

    public BooleanAttrHandler2(XMLReader owner) {
        super(owner);
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    public void handleStart(XML.Tag t, AttributeSet a) {
        super.handleStart(t, a);

        String att = (String) ((AttributeMap)a.getAttribute(ModelProperties.attributeListKey)).getAttribute(AttributeKeys.value);
        if (att != null && att.equals("off")) {
            ModelProperties.setParagraphOnOff(owner.getCurrentAttributes().getParagraphProperties(), false);
        } else {
            ModelProperties.setParagraphOnOff(owner.getCurrentAttributes().getParagraphProperties(), true);
        }
    }
}
