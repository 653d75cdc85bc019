/*
 * Turns an image tag into an ObjectReference holding its id, offset and type index. It files that
 * reference in the reader's image map, keyed by the offset.
 */
package com.tf.write.model;

/**
 * Reads an image reference and stores it in the reader's image map.
 */
class ImageHandler extends XmlTagHandler {
    private final XMLReader reader;

    ImageHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }
    public void handleStart(XML.Tag t, AttributeSet a) {
        super.handleStart(t,a);
        AttributeMap map = (AttributeMap) a.getAttribute(ModelProperties.attributeListKey);
        
        String id = (String) map.getValue(AttributeKeys.id);
        // The offset attribute is hex text converted by the reader. As the map key, it means two
        // images with the same offset keep only the later one.
        long offset = reader.hexToLong((String) map.getValue(AttributeKeys.offset));
        String typeName = (String) map.getValue(AttributeKeys.type);
        int type = 0;
        // Without a type attribute the type stays 0; otherwise it is the name's index in
        // ObjectReference.TYPE_NAMES.
        if (typeName != null) {
            type = reader.lookupIndex( typeName, ObjectReference.TYPE_NAMES);
        }
        ObjectReference ref = new ObjectReference( id, offset, type);
        reader.getImageMap().put( new Long( offset), ref);
    }

    public void handleEnd( XML.Tag tag) {
        super.handleEnd( tag);    
    }
    
}
