/*
 * Sets the document-wide show attribute from the tag's val. Only the exact string off turns it
 * off; an absent val or any other value turns it on.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class ShowHandler extends XmlTagHandler {

    private final XMLReader reader;

    public ShowHandler(XMLReader arg) {
        super(arg);
        reader = arg;
    }

    public void handleStart(Tag t, AttributeSet a) {
        super.handleStart(t, a);
        AttributeMap attrs = (AttributeMap) a.getAttribute(AttrOps.attrListKey);

        String val = (String) attrs.getAttribute(AttrNames.VAL);
        // The null check comes first so a missing val is never dereferenced.
        if (val != null && val.equals("off"))
            AttrOps.setShow(XMLReader.getAttributeState(reader).getDocumentAttributes(), false);
        else
            AttrOps.setShow(XMLReader.getAttributeState(reader).getDocumentAttributes(), true);

    }
}
