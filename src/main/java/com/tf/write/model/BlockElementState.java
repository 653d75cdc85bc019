package com.tf.write.model;

/** Steps through the branch elements of one tag in document order. */
class BlockElementState extends TagElementState {
    BlockElementState(XML.Tag tag, DocumentController doc) {
        super(tag, doc, false);
    }
}
