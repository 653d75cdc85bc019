package com.tf.write.model;

import org.xml.sax.ContentHandler;

/** What a {@link StreamParser} feeds the elements of an XML stream to. */
public interface XmlDestination extends ContentHandler {
}
