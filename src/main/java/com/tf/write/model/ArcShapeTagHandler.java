/*
 * Handles an arc shape start tag. It reads the tag's attribute map, raises a debug check, then
 * builds a ShapeData that the reader's style and geometry helpers fill from that same map. The end
 * tag does nothing.
 */
package com.tf.write.model;

import com.tf.drawing.ShapeData;
import com.tf.write.debug.DebugLog;
import com.tf.write.model.XML.Tag;

public class ArcShapeTagHandler extends XmlTagHandler {
    
    private final XMLReader reader;
    
    public ArcShapeTagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }
    
    public void handleStart(Tag tag, AttributeSet attrs) {
        // The per-tag attributes sit as an AttributeMap under attributeListKey in the attribute
        // set.
        AttributeMap perAttrs = (AttributeMap) attrs.getAttribute(AttrOps.attributeListKey);
        String strFillColor = (String) perAttrs.get(AttrNames.FILL_COLOR);
        String strStrokeColor = (String) perAttrs.get(AttrNames.STROKE_COLOR);
        String strStyle = (String) perAttrs.get(AttrNames.STYLE);
        String strPath = (String) perAttrs.get(AttrNames.PATH);
        
        // The condition is the constant false, so this check fires on every arc start tag that
        // reaches here.
        DebugLog.check(false,
                "WordML 에서 v:arc 안나온다.");
        
        ShapeData shapeData = new ShapeData(19);
        
        // Style is applied before geometry, and both read the same perAttrs map.
        XMLReader.applyShapeStyle(reader, shapeData, perAttrs);
        XMLReader.applyShapeGeometry(reader, shapeData, perAttrs);
    }
    
    public void handleEnd(Tag parm1) {
    }
}
