/*
 * Handler that ignores a tag's start, skipping even the base start handling; end tags use the base
 * handling.
 */
package com.tf.write.model;

public class EmptyStartHandler extends XmlTagHandler {

    public EmptyStartHandler(XMLReader xmlreader) {
        super(xmlreader);
        reader = xmlreader;
    }

    public void handleStart(XML.Tag tag, AttributeSet attributeset) {
    }

    private final XMLReader reader;
}
