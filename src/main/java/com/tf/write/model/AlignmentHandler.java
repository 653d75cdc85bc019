package com.tf.write.model;

import com.tf.write.model.XML.Tag;
import com.tf.writefilter.xmlmodel.w.ParagraphAlignment;

class AlignmentHandler extends XmlTagHandler {

    private final XMLReader reader;

    AlignmentHandler(XMLReader arg) {
        super(arg);
        reader = arg;
    }

    public void handleStart(Tag t, AttributeSet a) {
        AttributeMap attrs = (AttributeMap) a.getAttribute(AttrOps.attrListKey);
        String val = (String) attrs.getAttribute(AttrNames.VAL);
        // ParagraphAlignment.DEFAULT is passed as the fallback for val.
        int ival = XMLReader._access$1400(reader, val, ParagraphAlignment.DEFAULT);

        AttributeSet toChange = null;

        // Alignment is applied only under this outer check, and a style element takes priority
        // over the paragraph.
        if (XMLReader._access$2700(reader)) {
            if (XMLReader._access$800(reader)) {
                // in case of style element
                toChange = reader._styleAttr;
            }

            else if (XMLReader._access$3300(reader) && XMLReader._access$4500(reader)) {
                toChange = reader._paraAttr;
            }

            AttrOps.setAlignment(toChange, ival);
        }
    }

}
