/*
 * Handles a break tag by appending one character of XMLDocument.FULLWIDTH_BACKSLASH_CHARS, from
 * offset 0, to the reader's content; the tag's attributes are ignored.
 */
package com.tf.write.model;

public class BreakHandler extends AttrHandler {
    private final XMLReader reader;

    public BreakHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(XML.Tag tag,
            AttributeSet attr) {
        reader.addContent(XMLDocument.FULLWIDTH_BACKSLASH_CHARS, 0, 1, false);
    }
}
