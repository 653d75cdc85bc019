package com.tf.write.model;

import com.tf.writefilter.xmlmodel.constants.AttrValues;

/**
 * Handler for the value and alignment attributes of a style or a table row.
 */
public class RowAttrHandler extends AttrHandler {

    /**
     * Create a row attribute handler.
     *
     * @param owner owning reader.
     */
    public RowAttrHandler(XMLReader owner) {
        super(owner);
        reader = owner;
    }

    /**
     * The belonging reader for this handler.
     */
    private final XMLReader reader;

    /**
     * Handle start of the row attributes.
     *
     * @param t enclosing tag.
     * @param atts associated attributes.
     */
    public void handleStart(XML.Tag t, AttributeSet atts) {

        // A style context takes precedence over a row. Outside both, the tag is ignored.
        AttributeSet at = null;
        if (reader.inStyle) {
            at = reader._styleAttr;
        } else {
            if (reader.inRow) {
                at = reader._rowAttr;
            }
        }

        if (at != null) {
            AttributeMap attList = (AttributeMap) atts.getAttribute(AttrOps.attributeListKey);

            // get string
            String s = (String) attList.get(AttrNames.VALUE);
            String align = (String) attList.get(AttrNames.ALIGN);

            // Both values are written even when their attributes are absent, so the lookups may
            // receive null.
            AttrOps.setRowFlag(at, reader.lookupString(s));

            AttrOps.setRowAlign(at, reader.lookupAlign(align, AttrValues.alignValues));
        }

    }

}
