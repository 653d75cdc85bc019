/*
 * A fixed range kind built from the value -1 and the name PARAGRAPH.
 */
package com.tf.write.model;

class ParagraphRangeKind extends FixedRangeKind {
    ParagraphRangeKind() {
        super(-1, "PARAGRAPH");
    }
}
