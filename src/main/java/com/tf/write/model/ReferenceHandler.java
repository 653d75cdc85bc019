/*
 * Reads a reference type name from the tag's value attribute and stores its index in the reader's
 * reference settings, before the base handler runs.
 */
package com.tf.write.model;

/**
 * Reads the reference type of a tag into the reader's document settings.
 */
public class ReferenceHandler extends XmlTagHandler {
    private final XMLReader reader;

    public ReferenceHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(XML.Tag t, AttributeSet a) {
        AttributeMap map = (AttributeMap)a.getAttribute(ModelProperties.attributeListKey);
        String typeName = (String) map.getValue(AttributeKeys.value);
        // Without a value attribute, the settings keep their current reference type.
        if (typeName != null) {
            ModelProperties.setReferenceType(reader.getDocumentSettings().getReferenceSettings(), 
                    reader.lookupIndex(typeName, ModelProperties.REFERENCE_TYPE_NAMES));
        }
        super.handleStart(t, a);
    }

}
