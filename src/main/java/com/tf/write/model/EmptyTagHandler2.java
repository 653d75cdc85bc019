/*
 * Both handleStart and handleEnd are empty and skip the base handler, so the tag leaves no trace
 * in the reader.
 */
package com.tf.write.model;

/**
 * Discard the tag
 */
public class EmptyTagHandler2 extends XmlTagHandler {

    private final XMLReader reader;

    public EmptyTagHandler2(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(XML.Tag t, AttributeSet a) {

    }

    public void handleEnd(XML.Tag t) {

    }

}
