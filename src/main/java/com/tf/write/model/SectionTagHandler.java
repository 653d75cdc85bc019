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
        // outside isInSectionProperty it is dropped.
        if(XMLReader.isInSectionProperty(reader)) {
            if(XMLReader.isInSection(reader)) {
                AttrOps.getSectionTarget(reader._sectAttr).setValue(val);
            } else if(XMLReader.isSectionPending(reader)) {
                AttrOps.getAltSectionTarget(reader._sectAttr).setValue(val);
            }
        }
        
    }

    public void handleEnd(Tag parm1) {
    }

}
