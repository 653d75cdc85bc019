// Stands in for the drawing engine's link from a shape view to the host view that places it (type name only).
package com.tf.drawing;

public interface ShapeLink {
}
