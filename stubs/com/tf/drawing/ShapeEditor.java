// Stands in for the drawing engine's shape editor (type name only).
package com.tf.drawing;

public interface ShapeEditor {
}
