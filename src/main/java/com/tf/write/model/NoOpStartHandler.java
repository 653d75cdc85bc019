/*
 * Handler that does nothing on a tag's start and does not call the base start handling; the end
 * uses the base class.
 */
package com.tf.write.model;

public class NoOpStartHandler extends XmlTagHandler {

    public NoOpStartHandler(XMLReader xmlreader) {
        super(xmlreader);
        reader = xmlreader;
    }

    public void handleStart(XML.Tag tag, AttributeSet attributeset) {
    }

    private final XMLReader reader;
}
