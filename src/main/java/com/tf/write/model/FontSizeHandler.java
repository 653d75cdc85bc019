/*
 * After the base start handling, writes the tag's val as an integer font size into one attribute
 * set, chosen from the reader's state.
 */
package com.tf.write.model;

class FontSizeHandler extends XmlTagHandler {

    FontSizeHandler(XMLReader xmlreader) {
        super(xmlreader);
        reader = xmlreader;
    }

    public void handleStart(XML.Tag tag, AttributeSet attributeset) {
        AttributeSet r = null;
        super.handleStart(tag, attributeset);

        // The first match wins: the run properties of an open list level while character
        // formatting is open, then the open style, then the current run in the body; otherwise
        // nothing is set.
        if (XMLReader.isInListLevel(reader) && XMLReader.isInCharFormatting(reader)) {
            r = (FieldAttrSet) XMLReader.getListLevelAttr(reader).getValue(XML.Tag.RUN_PROPS);
        } else if (XMLReader.isStyleOpen(reader)) {
            r = reader._styleAttr;
        } else if (XMLReader.isInBody(reader) && XMLReader.isInRun(reader)) {
            r = reader._charAttr;
        }
        
        if (r != null) {
            String s = (String) ((AttributeMap) attributeset.getAttribute(AttrOps.attributeListKey)).getAttribute(AttrNames.VAL);
            if(s != null){
                // A val of "24" sets 24; a non-numeric val makes Integer.parseInt throw
                // NumberFormatException out of this method.
                AttrOps.setFontSize(r, Integer.parseInt(s));
            }
        }
    }

    private final XMLReader reader;
}
