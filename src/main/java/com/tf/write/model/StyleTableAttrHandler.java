/*
 * Sets the style flag on the attribute set currently being built: the open style's set when a
 * style is open, otherwise the open table's set; with neither open, the tag does nothing.
 */
package com.tf.write.model;

public class StyleTableAttrHandler extends XmlTagHandler {

    private final XMLReader reader;

    public StyleTableAttrHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(XML.Tag t, AttributeSet a) {
        AttributeSet attrSet = null;
        if (XMLReader.isStyleOpen(reader)) {
            attrSet = reader._styleAttr;
        } else if (XMLReader.isTableOpen(reader)) {
            attrSet = reader._tableAttr;
        }

        if (attrSet != null) {
            ModelProperties.setStyleFlag(attrSet, true);
        }
    }

}
