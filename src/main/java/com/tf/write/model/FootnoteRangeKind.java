/*
 * Range kind FOOTNOTE; its unit 1 makes only isParagraph true.
 */
package com.tf.write.model;

class FootnoteRangeKind extends FixedRangeKind {
    FootnoteRangeKind() {
        super(1, "FOOTNOTE");
    }
}
