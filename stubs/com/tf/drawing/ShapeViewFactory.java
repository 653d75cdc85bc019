// Stands in for the drawing engine's view factory: makes the view of a shape.
package com.tf.drawing;

public interface ShapeViewFactory {

	ShapeView createShapeView(DrawingShape shape);
}
