/*
 * Passes the code 1 and the name "CELL" to FixedRangeKind.
 */
package com.tf.write.model;

class CellRangeKind extends FixedRangeKind {
    CellRangeKind() {
        super(1, "CELL");
    }
}
