package com.tf.write.model;

class CellRangeKind extends FixedRangeKind {
    CellRangeKind() {
        super(4, "CELL");
    }
}
