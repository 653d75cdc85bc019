/*
 * Handler whose start does nothing at all, not even the base start handling; the end goes to the
 * base class.
 */
package com.tf.write.model;

public class IgnoreStartHandler extends XmlTagHandler {

    public IgnoreStartHandler(XMLReader xmlreader) {
        super(xmlreader);
        reader = xmlreader;
    }

    public void handleStart(XML.Tag tag, AttributeSet attributeset) {
    }

    private final XMLReader reader;
}
