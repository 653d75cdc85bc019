/*
 * An inline object type whose text form is the fixed name PARAGRAPH.
 */
package com.tf.write.model;

class ParagraphRangeType extends InlineObject {
    public String toString() {
        return "PARAGRAPH";
    }
}
