package com.tf.write.model;

/** A leaf element of a document: a run of characters with one set of attributes. */
public interface CharacterElement extends Element {
}
