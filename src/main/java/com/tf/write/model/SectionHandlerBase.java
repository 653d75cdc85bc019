package com.tf.write.model;

/**
 * Base of the handlers of container tags (sections, cells, headers and footers...). The start runs
 * processStart, then applyRowCondition, which opens the element; the end runs processEnd, then
 * handleTag, which closes it. A subclass overrides the step it needs.
 */
public class SectionHandlerBase extends XmlTagHandler {
    private final XMLReader reader;

    public SectionHandlerBase(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    public void handleStart(XML.Tag tag, AttributeSet attrs) {
        processStart(tag, attrs);
    }

    public void handleEnd(XML.Tag tag) {
        processEnd(tag);
    }

    public void processStart(XML.Tag tag, AttributeSet attrs) {
        applyRowCondition(tag, attrs);
    }

    public void processEnd(XML.Tag tag) {
        handleTag(tag);
    }

    public void applyRowCondition(XML.Tag tag, AttributeSet attrs) {
        reader.blockOpen(tag, attrs);
    }

    public void handleTag(XML.Tag tag) {
        reader.blockClose(tag);
    }
}
