package com.tf.write.model;

/** Base of the table border resize markers, which carry no attribute range; the owner is not kept. */
class TableResizeType extends EmptyRangeType {
    TableResizeType(Object owner) {
    }
}
