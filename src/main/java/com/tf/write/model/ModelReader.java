package com.tf.write.model;

/** A destination that builds a document's content from the XML it is fed. */
public interface ModelReader extends XmlDestination {
}
