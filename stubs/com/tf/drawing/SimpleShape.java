// Stands in for the drawing engine's simple (non-group) kind of shape: the base of shapes with a geometry.
package com.tf.drawing;

public abstract class SimpleShape extends DrawingShape {

	protected SimpleShape(int type) {
		super(type);
	}
}
