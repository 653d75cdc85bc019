/*
 * Sets or clears the off-toggle style flag from the tag's val. The flag goes on the open style or,
 * inside a body paragraph, on the paragraph's attributes.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

class OffToggleStyleHandler extends XmlTagHandler {

    private final XMLReader reader;

    OffToggleStyleHandler(XMLReader arg) {
        super(arg);
        reader = arg;
    }

    public void handleStart(Tag t, AttributeSet a) {

        AttributeMap attrs = (AttributeMap) a.getAttribute(AttrOps.attrListKey);
        String val = (String) attrs.getAttribute(AttrNames.VAL);
        AttributeSet toChange = null;

        if (XMLReader.isStyleOpen(reader)) {
            // in case of style element
            toChange = reader._styleAttr;
        } else if (XMLReader.isInParagraph(reader) && XMLReader.isInBody(reader)) {
            toChange = reader._paraAttr;
        }

        if (toChange != null) {
            // A missing val counts as on. A value other than on or off, for example "1", leaves
            // the flag as it was.
            if (val == null || val.equals("on"))
                AttrOps.setOffToggleStyle(toChange, true);

            else if (val.equals("off"))
                AttrOps.setOffToggleStyle(toChange, false);
        }
    }
}
