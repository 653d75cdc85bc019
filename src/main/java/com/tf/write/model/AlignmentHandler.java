/*
 * Reads the val attribute of an alignment tag, maps it through parseEnum with
 * ParagraphAlignment.DEFAULT as the fallback, and stores the result as the alignment of the
 * attribute set the reader is filling. This happens only while the reader is inside paragraph
 * properties.
 */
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
        int ival = XMLReader.parseEnum(reader, val, ParagraphAlignment.DEFAULT);

        AttributeSet toChange = null;

        // The style test comes first, so inside a style definition the value goes to _styleAttr
        // and never to the body paragraph's _paraAttr.
        if (XMLReader.isInParaProperty(reader)) {
            if (XMLReader.isStyleOpen(reader)) {
                // in case of style element
                toChange = reader._styleAttr;
            }

            else if (XMLReader.isInParagraph(reader) && XMLReader.isInBody(reader)) {
                toChange = reader._paraAttr;
            }

            AttrOps.setAlignment(toChange, ival);
        }
    }

}
