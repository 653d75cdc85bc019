package com.tf.write.model;

class TableRangeKind extends FixedRangeKind {
    TableRangeKind() {
        super(2, "TABLE");
    }
}
