// Stands in for the drawing engine's action support contract of a host's action manager (type name only).
package com.tf.drawing.action;

public interface DrawingActionSupport {
}
