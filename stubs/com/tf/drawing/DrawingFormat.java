// Stands in for the drawing engine's shape format: the transform of a shape (rotation in degrees).
package com.tf.drawing;

public class DrawingFormat {

	private double rotation;

	public double getRotation() {
		return rotation;
	}

	public void setRotation(double rotation) {
		this.rotation = rotation;
	}
}
