/*
 * Defines a fixed range kind, built from the value 0 and the name "CHARACTER".
 */
package com.tf.write.model;

class CharacterRangeKind extends FixedRangeKind {
    CharacterRangeKind() {
        super(0, "CHARACTER");
    }
}
