// Stands in for the drawing engine's selection as its host reports it (type name only).
package com.tf.drawing;

public interface DrawingSelection {
}
