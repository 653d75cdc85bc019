package com.tf.write.model;

import com.tf.writefilter.xmlmodel.w.AttrValueTables;

class IntAttrHandler extends XmlTagHandler {

    IntAttrHandler(XMLReader xmlreader) {
        super(xmlreader);
        reader = xmlreader;
    }

    public void handleStart(XML.Tag tag, AttributeSet attributeset) {
        AttributeSet attributeset1 = null;
        String s = (String) ((AttributeMap) attributeset.getAttribute(AttrOps.attributeListKey)).getAttribute(AttrNames.VAL);
        // Maps val through the JUSTIFICATION table; the same number is used for paragraph or table
        // alignment.
        int value = XMLReader._access$1400(reader, s, AttrValueTables.JUSTIFICATION);

        // Style attributes take priority over paragraph attributes when both conditions hold.
        if (XMLReader._access$2700(reader)) {
            attributeset1 = null;
            if (XMLReader._access$800(reader)) {
                attributeset1 = reader._styleAttr;
            } else if (XMLReader._access$3300(reader) && XMLReader._access$4500(reader)) {
                attributeset1 = reader._paraAttr;
            }

            AttrOps.setAlignment(attributeset1, value);
        } else if (XMLReader._access$5900(reader)) {
            attributeset1 = null;
            if (XMLReader._access$800(reader)) {
                attributeset1 = reader._styleAttr;
            } else if (XMLReader._access$4300(reader)) {
                attributeset1 = reader._tableAttr;
            }
            
            // With neither a style nor a table context, table alignment is left unset.
            if (attributeset1 != null) {
                AttrOps.setTableAlignment(attributeset1, value);
            }
        }
        
    }

    private final XMLReader reader;
}
