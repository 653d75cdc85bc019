/*
 * Handles the start of a field tag by reading ten string attributes from the tag's attribute map,
 * which is kept under attributeListKey.
 */
package com.tf.write.model;

/**
 * Reads the attributes of a field tag.
 */
public class FieldHandler extends XmlTagHandler {
    
    private final XMLReader reader;
    
    public FieldHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }
    
    
    public void handleStart(XML.Tag t, AttributeSet a) {
        // The map must be present, and each value must be a String or absent; any other type fails
        // the cast with ClassCastException.
        AttributeMap at = (AttributeMap) a.getAttribute(ModelProperties.attributeListKey);
        String kind    = (String) at.getValue(AttributeKeys.kind);
        String dirty   = (String) at.getValue(AttributeKeys.dirty);
        String sbLock  = (String) at.getValue(AttributeKeys.sbLock);
        String seBegin = (String) at.getValue(AttributeKeys.seBegin);
        String seEnd   = (String) at.getValue(AttributeKeys.seEnd);
        String subKind = (String) at.getValue(AttributeKeys.subKind);
        String value   = (String) at.getValue(AttributeKeys.fieldValue);
        String ign     = (String) at.getValue(AttributeKeys.ign);
        String para    = (String) at.getValue(AttributeKeys.para);
        String statusBar = (String) at.getValue(AttributeKeys.statusBar);
            
    }
    
    
    
}
