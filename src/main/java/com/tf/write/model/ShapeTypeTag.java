package com.tf.write.model;

/** Owner argument of the shape markers' constructors; carries nothing. */
final class ShapeTypeTag {
    private ShapeTypeTag() {
    }
}
