package com.tf.write.model;

import java.util.ArrayList;

/**
 * xml handler for ShapeChildren Tag
 */
public class ShapeChildrenHandler extends XmlTagHandler {

	private final XMLReader reader;

    public ShapeChildrenHandler(XMLReader xmlLoader) {
        super(xmlLoader);
        this.reader = xmlLoader;
    }

    @Override
    public void handleStart(XML.Tag tag, AttributeSet attrs) {
        // A fresh list is started for each tag.
        XMLReader._access$14002(reader, new ArrayList());
        
    }

    @Override
    public void handleEnd(XML.Tag tag) {
        com.tf.drawing.Shape[] sds = (com.tf.drawing.Shape[])
        XMLReader._access$14000(reader).toArray(new com.tf.drawing.Shape[XMLReader._access$14000(reader).size()]);
        
        // Children are attached only when the current shape is ShapeData; otherwise the collected
        // shapes are dropped.
        if(XMLReader._access$13000(reader) instanceof com.tf.drawing.ShapeData) {
            com.tf.drawing.ShapeData shapedata = (com.tf.drawing.ShapeData)XMLReader._access$13000(reader);
            shapedata.setChildren(sds);
        }
        // Cleared after every tag, whether or not the children were attached.
        XMLReader._access$14002(reader, null);
    }
    
}
