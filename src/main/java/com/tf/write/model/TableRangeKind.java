/*
 * Passes 1 and the name "TABLE" to FixedRangeKind; nothing else.
 */
package com.tf.write.model;

class TableRangeKind extends FixedRangeKind {
    TableRangeKind() {
        super(1, "TABLE");
    }
}
