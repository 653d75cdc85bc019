package com.tf.write.model;

import java.io.IOException;
import java.io.Writer;

/**
 * Base of the XML writers: the document (or its range [start, start + length)) and the Writer
 * it goes to; subclasses walk the document's elements with getElementIterator.
 */
public abstract class BaseXmlWriter {
    private final Writer out;
    private final uc document;
    private final int start;
    private final int length;

    protected BaseXmlWriter(Writer out, uc document, int start, int length) {
        this.out = out;
        this.document = document;
        this.start = start;
        this.length = length;
    }

    public uc getDocument() {
        return document;
    }

    protected int getStartOffset() {
        return start;
    }

    protected int getEndOffset() {
        return start + length;
    }

    /** Walks all the document's elements depth first, each before its children. */
    protected ElementIterator getElementIterator() {
        return new ElementIterator(WriteExporter.rootOf(document));
    }

    protected void write(String text) throws IOException {
        out.write(text);
    }
}
