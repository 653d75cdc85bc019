/*
 * Reads section attributes from a tag into the reader's section attributes, but only while the
 * reader reports being inside a section property. Orientation, header distance and footer distance
 * are converted with XMLReader.parseDimension, and the column count with parseEnum against
 * ModelProperties.COLUMN_VALUES. An attribute missing from the tag leaves its section attribute
 * untouched.
 */
package com.tf.write.model;

/**
 * section property handler
 */
public class SectionPropertyHandler extends AttrHandler {
    private final XMLReader reader;

    public SectionPropertyHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(XML.Tag t, AttributeSet attr) {
        // Base handling runs first, even when the tag is outside a section property and nothing
        // else is read.
        super.handleStart(t, attr);
        if (XMLReader.isInSectionProperty(reader)) {
            AttributeMap a = (AttributeMap) attr
                    .getAttribute(ModelProperties.attributeListKey);

            String orientation = (String) a.getAttribute(AttributeKeys.ORIENTATION);
            String headerDistance = (String) a.getAttribute(AttributeKeys.HEADER_DISTANCE);
            String footerDistance = (String) a.getAttribute(AttributeKeys.FOOTER_DISTANCE);
            String columns = (String) a.getAttribute(AttributeKeys.COLUMNS);

            // orientation
            if (orientation != null) {
                ModelProperties.setOrientation(reader._sectAttr, XMLReader.parseDimension(reader, orientation));
            }
            // header margin
            if (headerDistance != null) {
                ModelProperties.setHeaderDistance(reader._sectAttr, XMLReader.parseDimension(reader, headerDistance));
            }
            // footer margin
            if (footerDistance != null) {
                ModelProperties.setFooterDistance(reader._sectAttr, XMLReader.parseDimension(reader, footerDistance));
            }
            // number of columns
            if (columns != null) {
                // The columns text is checked against the allowed values in
                // ModelProperties.COLUMN_VALUES instead of being parsed as a dimension.
                ModelProperties.setColumns(
                        reader._sectAttr, XMLReader.parseEnum(reader, columns, ModelProperties.COLUMN_VALUES));
            }
        }
    }
}
