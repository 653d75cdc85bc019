/*
 * On a polyline tag's start, calls DebugLog.check with a false condition and a fixed message; no
 * shape content is built from the tag, and its end does nothing.
 */
package com.tf.write.model;

import com.tf.write.debug.DebugLog;

public class PolylineHandler extends XmlTagHandler {
    public PolylineHandler(XMLReader xmlreader) {
        super(xmlreader);
        reader = xmlreader;
    }

    public void handleStart(XML.Tag tag, AttributeSet attributeset) {
        AttributeMap attrmap = (AttributeMap) attributeset.getAttribute(AttrOps.attributeListKey);
        String s = (String) attrmap.getAttribute(AttrNames.STYLE);
        String s1 = (String) attrmap.getAttribute(AttrNames.POINTS);
        String s2 = (String) attrmap.getAttribute(AttrNames.FILLED);
        DebugLog.check(false, "WordML \uC5D0\uC11C v:polyline \uC5C6\uB2E4");
    }

    public void handleEnd(XML.Tag tag) {
    }

    private final XMLReader reader;
}
