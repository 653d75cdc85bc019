/*
 * Handles a tag that sets the table flag on the attributes the reader is currently building: the
 * open style's attributes when a style is open, otherwise the open table's attributes, and nothing
 * when neither is open.
 */
package com.tf.write.model;

public class StyleTableHandler extends XmlTagHandler {
    private final XMLReader reader;

    public StyleTableHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(XML.Tag tag, AttributeSet as) {
        AttributeSet obj = null;
        // The style test comes first, so inside a style definition the table attributes are never
        // touched.
        if (XMLReader.isStyleOpen(reader))
            obj = reader._styleAttr;
        else
        if (XMLReader.isTableOpen(reader))
            obj = reader._tableAttr;
        if (obj != null)
            AttrOps.setTableFlag(obj, true);
    }
}
