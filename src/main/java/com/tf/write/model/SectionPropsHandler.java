/*
 * Handles a page-border element. At its start, after the base handling, it marks the reader as
 * inside page borders, builds a new BorderSet from the OFFSET_FROM, Z_ORDER and DISPLAY
 * attributes, and attaches it to the reader's section attributes. At its end it clears the flag
 * and then runs the base end handling.
 */
package com.tf.write.model;

public class SectionPropsHandler extends XmlTagHandler {

    public SectionPropsHandler(XMLReader xmlreader) {
        super(xmlreader);
        reader = xmlreader;
    }

    public void handleStart(XML.Tag tag, AttributeSet attributeset) {
        super.handleStart(tag, attributeset);
        XMLReader.setInPageBorders(reader, true);
        AttributeMap attrmap = (AttributeMap) attributeset.getAttribute(AttrOps.attributeListKey);
        String s = (String) attrmap.getAttribute(AttrNames.OFFSET_FROM);
        String s1 = (String) attrmap.getAttribute(AttrNames.Z_ORDER);
        String s2 = (String) attrmap.getAttribute(AttrNames.DISPLAY);
        // A new BorderSet replaces the reader's previous one for each element.
        XMLReader.setPageBorders(reader, new BorderSet());
        // Values are compared ignoring case, and a missing value takes the fallback branch;
        // OFFSET_FROM "page" gives from 0, and anything else gives 1.
        if (s != null && s.equalsIgnoreCase("page")) {
            XMLReader.getPageBorders(reader).setFrom(0);
        } else {
            XMLReader.getPageBorders(reader).setFrom(1);
        }
        // Z_ORDER "back" gives 1, and anything else gives 0.
        if (s1 != null && s1.equalsIgnoreCase("back")) {
            XMLReader.getPageBorders(reader).setZorder(1);
        } else {
            XMLReader.getPageBorders(reader).setZorder(0);
        }
        // DISPLAY "first-page" gives 1, "not-first-page" gives 2, and anything else gives 0.
        if (s2 != null && s2.equalsIgnoreCase("first-page")) {
            XMLReader.getPageBorders(reader).setDisplay(1);
        } else if (s2 != null && s2.equalsIgnoreCase("not-first-page")) {
            XMLReader.getPageBorders(reader).setDisplay(2);
        } else {
            XMLReader.getPageBorders(reader).setDisplay(0);
        }
        AttrOps.setPageBorders(reader._sectAttr, XMLReader.getPageBorders(reader));
    }

    public void handleEnd(XML.Tag tag) {
        // The flag is cleared before the base end handling, the reverse of the order used at the
        // start.
        XMLReader.setInPageBorders(reader, false);
        super.handleEnd(tag);
    }

    private final XMLReader reader;
}
