/*
 * Sets the on/off flag in the reader's prepared character styles from the tag's val attribute.
 */
package com.tf.write.model;

public class OnOffHandler2 extends AttrHandler{
    public OnOffHandler2(XMLReader r){
    	super(r);
    	this.reader = r;
    }

    public void handleStart(XML.Tag tag, AttributeSet attrs){
        AttributeSet onOffAttrs = (AttributeSet)attrs;
        AttributeMap as = (AttributeMap)(onOffAttrs.getAttribute(AttrOps.attributeListKey));
        String val = (String)as.getAttribute(AttrNames.val);
        // A missing val means on, and "off" means off. Any other value leaves the flag unchanged.
        if(val != null){
            if("on".equals(val))
            {
            	AttrOps.setOnOff(reader.do_prep().getCharStyles(), true);
            }
            else if("off".equals(val))
            {
            		AttrOps.setOnOff(reader.do_prep().getCharStyles(), false);
            }
        } else {
        	AttrOps.setOnOff(reader.do_prep().getCharStyles(), true);
        }


    }

    private final XMLReader reader;
}
