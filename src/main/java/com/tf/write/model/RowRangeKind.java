/*
 * A fixed range kind built from the value 1 and the name ROW.
 */
package com.tf.write.model;

class RowRangeKind extends FixedRangeKind {
    RowRangeKind() {
        super(1, "ROW");
    }
}
