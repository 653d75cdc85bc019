package com.tf.write.model;

/** Owner argument of the table cell marker's constructor; carries nothing. */
final class RangeTypes {
    private RangeTypes() {
    }
}
