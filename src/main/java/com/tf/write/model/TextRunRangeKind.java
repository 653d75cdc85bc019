/*
 * Passes -1 and the name "TEXTRUN" to FixedRangeKind; nothing else.
 */
package com.tf.write.model;

class TextRunRangeKind extends FixedRangeKind {
    TextRunRangeKind() {
        super(-1, "TEXTRUN");
    }
}
