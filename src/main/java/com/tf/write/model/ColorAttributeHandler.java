/*
 * Turns the val attribute of a color tag into a java.awt.Color and stores it on the attribute set
 * chosen by the reader's position. The candidates are the field set of a list level, the open
 * style, the current run, or the paragraph-break set, tested in that order. If no branch matches,
 * or val is absent, nothing changes.
 */
package com.tf.write.model;

import java.awt.Color;

import com.tf.write.model.XML.Tag;
import com.tf.writefilter.xmlmodel.vml.VmlColors;

class ColorAttributeHandler extends XmlTagHandler {

    private final XMLReader reader;

    ColorAttributeHandler(XMLReader arg) {
        super(arg);
        reader = arg;
    }

    public void handleStart(Tag tag, AttributeSet atts) {
        super.handleStart(tag, atts);

        AttributeSet toChange = null;
        if (XMLReader.isInListLevel(reader) && XMLReader.isInCharFormatting(reader)) {
            // when in field instruction tag
            AttributeSet tempAS = XMLReader.getListLevelAttr(reader);
            // If the list-level set holds nothing under Tag.FIELD, the cast yields null and the
            // color is skipped by the check below.
            toChange = (FieldAttrSet) tempAS.getAttribute(Tag.FIELD);
        } else if (XMLReader.isStyleOpen(reader)) {
            // when in style element
            toChange = reader._styleAttr;

        } else if (XMLReader.isInBody(reader) && XMLReader.isInRun(reader)) {
            // while in <w:r> and after <w:rpr>
            toChange = reader._charAttr;

        } else if (XMLReader.isInBody(reader) && XMLReader.isInParaProperty(reader) && XMLReader.isInCharFormatting(reader)) {
            toChange = reader._paraBreakAttr;
        }

        if (toChange != null) {
            AttributeMap attrs = (AttributeMap) atts.getAttribute(AttrOps.attrListKey);
            String val = (String) attrs.getAttribute(AttrNames.VAL);
            if (val != null) {
                Color color = VmlColors.parseColor(val);
                // A val that VmlColors cannot parse falls back to black, so a color tag that is
                // present always leaves some color set.
                if (color != null)
                    AttrOps.setColor(toChange, color);
                else
                    AttrOps.setColor(toChange, Color.BLACK);

            }
        }
    }
}
