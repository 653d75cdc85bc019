package com.tf.write.model;

/**
 * Convenience tag handler for ignoring opening tags
 * in the valid grammar position without consuming
 * potential subtree.
 */
public class IgnoreStartHandler2 extends AttrHandler {

    /**
     * Create an ignore handler.
     * 
     * @param owner owning reader.
     */
    public IgnoreStartHandler2(XMLReader owner) {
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

}
