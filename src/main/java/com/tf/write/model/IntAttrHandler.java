/*
 * On a tag's start, converts the tag's val through the JUSTIFICATION table with the reader's
 * parseEnum and stores the number as paragraph or table alignment, chosen by which properties the
 * reader is reading. The base start handling is not called.
 */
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
        int value = XMLReader.parseEnum(reader, s, AttrValueTables.JUSTIFICATION);

        // Paragraph properties are checked before table properties; outside both, the parsed value
        // is dropped.
        if (XMLReader.isInParaProperty(reader)) {
            attributeset1 = null;
            // In each branch an open style takes the value ahead of the current body paragraph or
            // the open table.
            if (XMLReader.isStyleOpen(reader)) {
                attributeset1 = reader._styleAttr;
            } else if (XMLReader.isInParagraph(reader) && XMLReader.isInBody(reader)) {
                attributeset1 = reader._paraAttr;
            }

            AttrOps.setAlignment(attributeset1, value);
        } else if (XMLReader.isInTableProperties(reader)) {
            attributeset1 = null;
            if (XMLReader.isStyleOpen(reader)) {
                attributeset1 = reader._styleAttr;
            } else if (XMLReader.isTableOpen(reader)) {
                attributeset1 = reader._tableAttr;
            }
            
            // With neither a style nor a table open, the table alignment is not set.
            if (attributeset1 != null) {
                AttrOps.setTableAlignment(attributeset1, value);
            }
        }
        
    }

    private final XMLReader reader;
}
