/*
 * Handler that swallows start tags. handleStart is empty and skips the superclass, so nothing is
 * recorded.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

/**
 * Ignores the start tag.
 */
public class IgnoredTagHandler3 extends XmlTagHandler {

    private final XMLReader reader;

    public IgnoredTagHandler3(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(Tag tag, AttributeSet atts) {         
    }
}
