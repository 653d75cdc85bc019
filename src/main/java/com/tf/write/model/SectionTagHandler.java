package com.tf.write.model;

import com.tf.write.model.XML.Tag;

class SectionTagHandler extends XmlTagHandler {
    
    private final XMLReader reader;
    
    SectionTagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }
    
    public void handleStart(Tag tag, AttributeSet atts) {
        String val = (String)((AttributeMap)atts.getAttribute(AttrOps.attributeListKey)).get(AttrNames.VAL);
        // The value goes to the section target or the alternate one, whichever check holds;
        // outside _access$3100 it is dropped.
        if(XMLReader._access$3100(reader)) {
            if(XMLReader._access$3800(reader)) {
                AttrOps.getSectionTarget(reader._sectAttr).setValue(val);
            } else if(XMLReader._access$3900(reader)) {
                AttrOps.getAltSectionTarget(reader._sectAttr).setValue(val);
            }
        }
        
    }

    public void handleEnd(Tag parm1) {
    }

}
