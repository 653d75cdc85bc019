package com.tf.write.model;

/**
 * Instances of this class are handlers for on-off
 * attributes of the document.
 */
public class OnOffAttrHandler extends AttrHandler {

    /**
     * Create a toggle attribute handler.
     * 
     * @param owner owning reader for this handler
     */
    public OnOffAttrHandler(XMLReader owner) {
        super(owner);
        this.reader = owner;
    }

    /**
     * The reader for this handler.
     */
    private final XMLReader reader;

    /**
     * Handle the attribute lifecycle.
     *
     * @param tag associated tag.
     * @param atts attribute list.
     */
    public void handleStart(XML.Tag tag, AttributeSet atts) {
        AttributeMap attList = (AttributeMap) atts.getAttribute(AttrOps.attributeListKey);

        String v = (String) attList.get(AttrNames.VALUE);

        // A missing value means on. Values other than "on" and "off" leave the attribute as it
        // was.
        if (v != null) {
            if ("on".equals(v)) {
                AttrOps.setOnOff(reader.docBuilder.getBodyAttrs(), true);
            } else if ("off".equals(v)) {
                AttrOps.setOnOff(reader.docBuilder.getBodyAttrs(), false);
            }
        } else {
            AttrOps.setOnOff(reader.docBuilder.getBodyAttrs(), true);
        }
    }

}
