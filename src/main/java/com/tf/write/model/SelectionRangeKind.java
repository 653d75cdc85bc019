/*
 * Defines the SELECTION range kind: FixedRangeKind gets -1 and that name.
 */
package com.tf.write.model;

class SelectionRangeKind extends FixedRangeKind {
    SelectionRangeKind() {
        super(-1, "SELECTION");
    }
}
