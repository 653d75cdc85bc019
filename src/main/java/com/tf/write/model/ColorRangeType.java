/*
 * An InlineObject whose only change is that toString returns "COLOR".
 */
package com.tf.write.model;

class ColorRangeType extends InlineObject {
    public String toString() {
        return "COLOR";
    }
}
