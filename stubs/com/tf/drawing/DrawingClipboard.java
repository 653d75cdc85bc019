// Stands in for the drawing engine's shape clipboard (type name only).
package com.tf.drawing;

public interface DrawingClipboard {
}
