// Stands in for the drawing engine's canvas: a surface a host creates for drawing shapes (type name only).
package com.tf.drawing;

public interface DrawingCanvas {
}
