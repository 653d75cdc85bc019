/*
 * Sets the visibility flag on the reader's character styles from the tag's val attribute.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class VisibilityTagHandler extends XmlTagHandler {
    
    private final XMLReader reader;
    
    public VisibilityTagHandler(XMLReader reader) {
    	super(reader);
    	this.reader = reader;
    }
    
    public void handleStart(Tag tag, AttributeSet atts) {
        String val = (String)((AttributeMap)atts.getAttribute(AttrOps.attributeListKey)).get(AttrNames.VAL);
        // An absent val means visible. "on" and "off", matched with exact case, set true or false,
        // and any other value leaves the flag untouched.
        if (val!=null){
        		if (val.equals("on"))
        			
        			AttrOps.setVisibility(XMLReader.getAttributeState(reader).getCharStyles(),true);
        		else if (val.equals("off"))
        			AttrOps.setVisibility(XMLReader.getAttributeState(reader).getCharStyles(),false);
        }     
        else
            AttrOps.setVisibility(XMLReader.getAttributeState(reader).getCharStyles(),true);
    }
}
