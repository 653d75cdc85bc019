/*
 * Handles a tag that sets the cell flag on the attributes the reader is currently building: the
 * open style's attributes when a style is open, otherwise the cell-property attributes when the
 * reader is inside cell properties, and nothing when neither holds.
 */
package com.tf.write.model;

public class StyleCellHandler extends XmlTagHandler {
    private final XMLReader reader;

    public StyleCellHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(XML.Tag tag, AttributeSet attrset) {
        AttributeSet obj = null;
        // The style test comes first, so inside a style definition the cell attributes are never
        // touched.
        if (XMLReader.isStyleOpen(reader))
            obj = reader._styleAttr;
        else
        if (XMLReader.isInCellProperties(reader))
            obj = reader._cellAttr;
        if (obj != null)
            AttrOps.setCellFlag(obj, true);
    }
}
