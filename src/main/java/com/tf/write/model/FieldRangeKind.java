/*
 * Range kind FIELD; its unit 1 makes only isParagraph true.
 */
package com.tf.write.model;

class FieldRangeKind extends FixedRangeKind {
    FieldRangeKind() {
        super(1, "FIELD");
    }
}
