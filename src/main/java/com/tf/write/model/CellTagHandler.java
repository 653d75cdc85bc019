/*
 * Marks the reader as inside a table cell for the span of the tag and gives each cell a fresh
 * Attributes set, which the base section handler then fills.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class CellTagHandler extends SectionHandlerBase {

    private final XMLReader reader;

    public CellTagHandler(XMLReader arg) {
        super(arg);
        reader = arg;
    }
    
    public void handleStart(Tag tag, AttributeSet atts) {
        XMLReader.setInCell(reader, true);
        reader._cellAttr = new Attributes();
        super.handleStart(tag, reader._cellAttr);
    }

    public void handleEnd(Tag tag) {
        // The base end handling runs while the cell flag and _cellAttr are still set, and both are
        // reset only afterwards.
        super.handleEnd(tag);
        XMLReader.setInCell(reader, false);
        reader._cellAttr = null;
    }

}
