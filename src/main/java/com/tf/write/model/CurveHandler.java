/*
 * Reads the curve element's id attributes on its start tag and then triggers a debug check with a
 * message saying this element is not expected in the input. No attributes are added to the model,
 * and the end tag is ignored.
 */
package com.tf.write.model;

import com.tf.write.debug.DebugLog;

public class CurveHandler extends AttrHandler {

	public CurveHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}	
	
    public void handleStart(XML.Tag tag, AttributeSet attrs){
        
    	AttributeMap attributes = (AttributeMap)attrs.getAttribute(AttrOps.attributeListKey);
        String idCurve = (String)attributes.getAttribute(AttrNames.curveId);
        String idNode = (String)attributes.getAttribute(AttrNames.nodeId);
        String idFrom = (String)attributes.getAttribute(AttrNames.fromId);
        String idTo = (String)attributes.getAttribute(AttrNames.toId);
        String idWrap = (String)attributes.getAttribute(AttrNames.wrapId);
        String idBehind = (String)attributes.getAttribute(AttrNames.behindId);
        
        DebugLog.check(false, "WordML 에서 v:curve 나오지 않는다.");
        return;
    }

    public void handleEnd(XML.Tag tag)
    {
    }

    private final XMLReader reader;
}
