// Stands in for the drawing engine's shape type: any drawable shape of a drawing (DrawingShape and its kinds).
package com.tf.drawing;

public interface Shape {
}
