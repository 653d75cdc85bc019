package com.tf.write.model;

import java.util.Hashtable;

/**
 * xml handler for ObjectInfos Tag
 */
public class ObjectInfosHandler extends SectionHandlerBase {
	
	private final XMLReader reader;

    public ObjectInfosHandler(XMLReader xmlLoader) {
        super(xmlLoader);
        this.reader = xmlLoader;
    }
    
    @Override
    public void handleStart(XML.Tag tag, AttributeSet attrs) {
        XMLReader._access$7500(reader, true);

        // Each start pushes a fresh attribute set with its own table, so nested tags never share
        // entries.
        Attributes sectionAttr = new Attributes();
        sectionAttr.addAttribute(ModelProperties.nameKey, XML.Tag.OBJECT_INFOS);

        XMLReader._access$7602(reader, new Hashtable());
        sectionAttr.addAttribute("ObjectInfos", XMLReader._access$7600(reader));

        XMLReader._access$7702(reader, sectionAttr);
        XMLReader._access$7800(reader).push(sectionAttr);
        
        // Called after the push so the base handler gets the new section attributes, not the
        // parsed ones.
        super.handleStart(tag, sectionAttr);
    }

    @Override
    public void handleEnd(XML.Tag tag) {        
        super.handleEnd(tag);

        XMLReader._access$7500(reader, false);
        
        XMLReader._access$7800(reader).pop();

        // Pop restores the enclosing set and its table; when the stack is empty both are cleared
        // to null.
        if(XMLReader._access$7800(reader).empty()) {
            XMLReader._access$7702(reader, null);
            XMLReader._access$7602(reader, null);
        } else {
            XMLReader._access$7702(reader, (Attributes)XMLReader._access$7800(reader).peek());
            XMLReader._access$7602(reader, (Hashtable)XMLReader._access$7700(reader).getAttribute("ObjectInfos"));
        }

        if(!XMLReader._access$3300(reader)) {
            return;
        }
    }
}
