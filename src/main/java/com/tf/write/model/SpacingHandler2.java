/*
 * Hands a spacing tag's attribute map to the reader's setMeasure, with the argument 4, when the
 * reader is inside paragraph or section properties.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class SpacingHandler2 extends XmlTagHandler {

    private final XMLReader reader;

    public SpacingHandler2(XMLReader arg) {
        super(arg);
        reader = arg;
    }

    public void handleStart(Tag t, AttributeSet a) {
        // Spacing inside character formatting is skipped entirely, whatever other properties are
        // open.
        if (!XMLReader.isInCharFormatting(reader)) {
            AttributeMap map = (AttributeMap) a.getAttribute(AttrOps.attrListKey);

            if (XMLReader.isInParaProperty(reader)) {
                XMLReader.setMeasure(reader, map, 4);
            } else if (XMLReader.isInSectionProperty(reader)) {
                XMLReader.setMeasure(reader, map, 4);
            }
        }
    }

}
