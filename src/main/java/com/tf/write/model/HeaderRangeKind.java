/*
 * Range kind HEADER; its unit -1 makes all five checks false.
 */
package com.tf.write.model;

class HeaderRangeKind extends FixedRangeKind {
    HeaderRangeKind() {
        super(-1, "HEADER");
    }
}
