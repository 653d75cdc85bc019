/*
 * A Story subclass whose only addition is a fixed toString label.
 */
package com.tf.write.model;

class CommentStory extends Story {
    @Override
    public String toString() {
        return "CommentStory";
    }
}
