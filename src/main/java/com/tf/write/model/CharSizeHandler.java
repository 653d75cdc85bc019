package com.tf.write.model;

/**
 * Reads the two size values of the tag into the reader's character attributes.
 */
class CharSizeHandler extends AttrHandler {
    private final XMLReader reader;

    CharSizeHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(XML.Tag tag, AttributeSet attr) {
        super.handleStart(tag, attr);
        if (XMLReader.isInRun(reader)) {
            AttributeMap attribute = (AttributeMap) attr
                    .getAttribute(ModelProperties.attributeListKey);

            // The plain value must be present and decimal, or Integer.parseInt throws; the Asian
            // value is applied only when present. A bad Asian
            // value fails after the font size has already been set.
            String value = (String) attribute.getAttribute(AttributeKeys.VAL);
            String asianvalue = (String) attribute.getAttribute(AttributeKeys.ASIAN_VAL);

            ModelProperties.setFontSize(reader._charAttr, Integer
                    .parseInt(value));
            if (asianvalue != null) {
                ModelProperties.setAsianFontSize(reader._charAttr, Integer
                        .parseInt(asianvalue));
            }
        }
    }
}
