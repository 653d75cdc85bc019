/*
 * An InlineObject subclass that prints as SHAPE; its ShapeTypeTag constructor ignores the
 * argument.
 */
package com.tf.write.model;

class ShapeStory extends InlineObject {

    ShapeStory() {
    }

    public String toString() {
        return "SHAPE";
    }

    ShapeStory(ShapeTypeTag shapetypetag) {
        this();
    }
}
