/*
 * Inside an open style, stores the tag's val as the Tag.NAME of the context's current style;
 * outside a style the tag has no effect.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

class StyleNameHandler2 extends XmlTagHandler {

    private final XMLReader reader;

    StyleNameHandler2(XMLReader arg) {
        super(arg);
        reader = arg;
    }

    public void handleStart(Tag t, AttributeSet a) {
        super.handleStart(t, a);

        if (XMLReader.isStyleOpen(reader)) {
            AttributeMap attrs = (AttributeMap) a.getAttribute(AttrOps.attrListKey);
            String val = (String) attrs.getAttribute(AttrNames.VAL);

            // The name goes to the context's current style object, not to the reader's _styleAttr
            // set.
            reader._context.getCurrentStyle().addAttribute(Tag.NAME, val);
        }
    }
}
