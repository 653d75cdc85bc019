/*
 * An inline object type whose text form is the fixed name NUMBER.
 */
package com.tf.write.model;

class NumberRangeType extends InlineObject {
    public String toString() {
        return "NUMBER";
    }
}
