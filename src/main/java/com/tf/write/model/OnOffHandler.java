/*
 * Sets the current run properties' on/off flag from a tag's value attribute. "on" sets it and
 * "off" clears it; a missing value or any other value leaves the flag as it was.
 */
package com.tf.write.model;

public class OnOffHandler extends XmlTagHandler {

    private final XMLReader owner;

    public OnOffHandler(XMLReader owner) {
        super(owner);
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    public void handleStart(XML.Tag t, AttributeSet a) {
        String att = (String) ((AttributeMap)a.getAttribute(ModelProperties.attributeListKey)).getAttribute(AttributeKeys.value);
        if (att != null) {
            if (att == null || "on".equals(att)) {
                // on이면 on상태로 해줌.
                ModelProperties.setRunOnOff(owner.getCurrentAttributes().getRunProperties(), true);
            } else if ("off".equals(att)) {
                ModelProperties.setRunOnOff(owner.getCurrentAttributes().getRunProperties(), false);
            }
        }
    }
}
