package com.tf.write.model;

/**
 * Convenience tag handler that ignores both the opening
 * and the closing tag without consuming the potential subtree.
 */
public class NoOpHandler4 extends AttrHandler {

    /**
     * Create an ignore handler.
     * 
     * @param owner owning reader.
     */
    public NoOpHandler4(XMLReader owner) {
        super(owner);
        this.reader = owner;
    }

    /**
     * The belonging reader for this handler.
     */
    private final XMLReader reader;

    /**
     * Ignore the opening of the enclosing subtree.
     *
     * @param tag the enclosing opening tag.
     * @param atts the attributes associated with opening tag.
     */
    public void handleStart(XML.Tag tag, AttributeSet atts) {

    }

    /**
     * Ignore the end of this subelement.
     *
     * @param tag the enclosing closing tag.
     */
    public void handleEnd(XML.Tag tag) {

    }

}
