package com.tf.write.model;

import com.tf.write.model.XML.Tag;

/**
 * Sets the wrap flag of the list styles from the tag's value attribute;
 * any value other than "off" turns it on.
 */
public class WrapTagHandler extends XmlTagHandler {

    private final XMLReader reader;

    public WrapTagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(Tag tag, AttributeSet atts) {
        super.handleStart(tag, atts);
        // Compared case-sensitively, so "OFF" or a missing value turns wrapping on.
        String on_off = (String)((AttributeMap) atts.getAttribute(AttrOps.attributeListKey)).get(AttrNames.VAL);
        if (on_off != null && on_off.equals("off")) { // on_off == null 인 경우가 있다
            AttrOps.setWrap(XMLReader.getAttributeState(reader).getListStyles(), false);
        } else {
            AttrOps.setWrap(XMLReader.getAttributeState(reader).getListStyles(), true);
        }
    }

}
