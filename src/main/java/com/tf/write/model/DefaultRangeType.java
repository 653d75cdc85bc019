/*
 * An inline object kind whose string form is the fixed name DEFAULT.
 */
package com.tf.write.model;

class DefaultRangeType extends InlineObject {
    public String toString() {
        return "DEFAULT";
    }
}
