/*
 * An inline object with no state; its only behavior is the fixed text that toString returns.
 */
package com.tf.write.model;

class TextInDrawingMarker extends InlineObject {
    TextInDrawingMarker() {};

    public String toString() {
        return "TEXT_IN_DRAWING";
    }
}
