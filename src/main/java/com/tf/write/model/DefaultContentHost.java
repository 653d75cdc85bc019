package com.tf.write.model;

/**
 * The empty document a kit makes for a new editor. A change of one of its styles lays the whole
 * document out again.
 */
class DefaultContentHost extends XMLDocument {
    DefaultContentHost() {
        super();
    }

    /** A style changed from oldAttributes to newAttributes (all null when unknown). */
    void styleChanged(Style style, AttributeMap newAttributes, AttributeMap oldAttributes) {
        refresh();
    }
}
