/*
 * Passes a tag's attribute list to the reader's setCommonAttributes with the fixed arguments 2 and
 * 1, and sets nothing itself.
 */
package com.tf.write.model;

public class ValueHandler extends XmlTagHandler {

    private final XMLReader owner;

    public ValueHandler(XMLReader owner) {
        super(owner);
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    public void handleStart(XML.Tag t, AttributeSet a) {
        AttributeMap am = (AttributeMap)a.getAttribute(ModelProperties.attributeListKey);
        owner.setCommonAttributes(am, 2, 1);
    }
}
