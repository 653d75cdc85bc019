/*
 * Turns a break start tag into one character of document content. It sets the current character
 * attribute's code, then appends one backslash character. The end tag does nothing.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

class BreakTagHandler extends XmlTagHandler {

    private final XMLReader reader;

    BreakTagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(Tag tag, AttributeSet attrs) {
        // Adds '\' char
        AttrOps.setCharCode(reader._charAttr,
                12);
        // Copies one char from offset 0 of the shared array. The code is set first, so the
        // appended char carries it.
        reader.addContent(XMLDocument.FULLWIDTH_BACKSLASH_CHARS,
                0, 1);
    }

    public void handleEnd(Tag parm1) { }

}
