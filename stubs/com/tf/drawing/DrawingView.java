// Stands in for the drawing engine's view of a host's drawings (type name only).
package com.tf.drawing;

public interface DrawingView {
}
