/*
 * Inside an open style, copies the tag's link attribute onto the style attributes as Tag.LINK.
 * Nothing is copied when no link is given or the reader's context is locked.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

class StyleLinkHandler extends XmlTagHandler {

    private final XMLReader reader;

    StyleLinkHandler(XMLReader arg) {
        super(arg);
        reader = arg;
    }

    public void handleStart(Tag t, AttributeSet a) {
        super.handleStart(t, a);

        if (XMLReader.isStyleOpen(reader)) {
            AttributeMap attrs = (AttributeMap) a.getAttribute(AttrOps.attrListKey);
            String linkid = (String) attrs.getAttribute(AttrNames.LINK);
            if (linkid != null && reader._context.isLocked() == false)
                reader._styleAttr.addAttribute(Tag.LINK, linkid);
        }
    }
}
