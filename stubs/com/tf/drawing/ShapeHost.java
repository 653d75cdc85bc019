// Stands in for the drawing engine's host of a shape's text (the view that lays out the text; type name only).
package com.tf.drawing;

public interface ShapeHost {
}
