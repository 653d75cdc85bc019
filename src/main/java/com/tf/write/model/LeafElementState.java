package com.tf.write.model;

/** Steps through the leaf elements of one tag in document order. */
class LeafElementState extends TagElementState {
    LeafElementState(XML.Tag tag, DocumentController doc) {
        super(tag, doc, true);
    }
}
