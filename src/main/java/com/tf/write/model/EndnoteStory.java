/*
 * A TextIterator subclass; its package constructor ignores the marker argument and delegates to
 * the private one.
 */
package com.tf.write.model;

class EndnoteStory extends TextIterator {

    private EndnoteStory() {
    }

    EndnoteStory(ModelMarker4 bookmarkannotationstag) {
        this();
    }
}
