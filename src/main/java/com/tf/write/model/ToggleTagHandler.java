/*
 * Sets the toggle flag on the reader's list styles from the tag's val attribute. Only the exact
 * string "off" turns it off; an absent val, "on" or any other value turns it on.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class ToggleTagHandler extends XmlTagHandler {
    
    private final XMLReader reader;
    
    public ToggleTagHandler(XMLReader reader) {
    	super(reader);
    	this.reader = reader;
    }
    
    public void handleStart(Tag tag, AttributeSet atts) {
        super.handleStart(tag, atts);

        String on_off = (String)((AttributeMap) atts.getAttribute(AttrOps.attributeListKey)).get(AttrNames.VAL);
        // equals is case-sensitive, so "Off" or "OFF" count as on.
        if (on_off != null && on_off.equals("off")) {
            AttrOps.setToggle(XMLReader.getAttributeState(reader).getListStyles(), false);
        } else {
            AttrOps.setToggle(XMLReader.getAttributeState(reader).getListStyles(), true);
        }
    }
    
}
