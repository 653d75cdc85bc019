/*
 * Defines the SECTION range kind: FixedRangeKind gets 1 and that name.
 */
package com.tf.write.model;

class SectionRangeKind extends FixedRangeKind {
    SectionRangeKind() {
        super(1, "SECTION");
    }
}
