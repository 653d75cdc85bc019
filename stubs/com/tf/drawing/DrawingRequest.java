// Stands in for the drawing engine's request to its host (type name only).
package com.tf.drawing;

public class DrawingRequest {
}
