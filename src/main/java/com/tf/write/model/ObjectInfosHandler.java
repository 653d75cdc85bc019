/*
 * While an object-infos tag is open, marks the reader as inside it and exposes a fresh table
 * through a section attribute map pushed on the reader's section-attribute stack. On end, the map
 * is popped and the reader's table and map are restored from the new top entry, or set to null
 * when the stack is empty.
 */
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
        XMLReader.setInObjectInfos(reader, true);

        Attributes sectionAttr = new Attributes();
        sectionAttr.addAttribute(ModelProperties.nameKey, XML.Tag.OBJECT_INFOS);

        // The same table is stored on the reader and in the map under "ObjectInfos", so handleEnd
        // can recover it from the stack.
        XMLReader.setObjectInfos(reader, new Hashtable());
        sectionAttr.addAttribute("ObjectInfos", XMLReader.getObjectInfos(reader));

        XMLReader.setObjectInfosAttr(reader, sectionAttr);
        XMLReader.getSectionAttrs(reader).push(sectionAttr);
        
        super.handleStart(tag, sectionAttr);
    }

    @Override
    public void handleEnd(XML.Tag tag) {        
        super.handleEnd(tag);

        XMLReader.setInObjectInfos(reader, false);
        
        XMLReader.getSectionAttrs(reader).pop();

        if(XMLReader.getSectionAttrs(reader).empty()) {
            XMLReader.setObjectInfosAttr(reader, null);
            XMLReader.setObjectInfos(reader, null);
        } else {
            // Assumes every entry on the stack carries an "ObjectInfos" table.
            XMLReader.setObjectInfosAttr(reader, (Attributes)XMLReader.getSectionAttrs(reader).peek());
            XMLReader.setObjectInfos(reader, (Hashtable)XMLReader.getObjectInfosAttr(reader).getAttribute("ObjectInfos"));
        }

        if(!XMLReader.isInParagraph(reader)) {
            return;
        }
    }
}
