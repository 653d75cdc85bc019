// Stands in for the drawing engine's group kind of shape: the base of groups.
package com.tf.drawing;

public abstract class ShapeGroup extends DrawingShape {

	protected ShapeGroup(int type) {
		super(type);
	}
}
