/*
 * Collects child shapes for a shape-children tag: start installs a fresh list on the reader for
 * nested handlers to fill, and end turns that list into an array and gives it to the current
 * object.
 */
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
        XMLReader.setChildShapes(reader, new ArrayList());
        
    }

    @Override
    public void handleEnd(XML.Tag tag) {
        com.tf.drawing.Shape[] sds = (com.tf.drawing.Shape[])
        XMLReader.getChildShapes(reader).toArray(new com.tf.drawing.Shape[XMLReader.getChildShapes(reader).size()]);
        
        // If the current object is not a ShapeData, the collected shapes are discarded.
        if(XMLReader.getCurrentObject(reader) instanceof com.tf.drawing.ShapeData) {
            com.tf.drawing.ShapeData shapedata = (com.tf.drawing.ShapeData)XMLReader.getCurrentObject(reader);
            shapedata.setChildren(sds);
        }
        // Drops the list once its shapes have been handed over.
        XMLReader.setChildShapes(reader, null);
    }
    
}
