// Stands in for the drawing engine's select request: select a shape in a host (mode as the host gives it).
package com.tf.drawing.handler;

import com.tf.drawing.DrawingShape;

public class ShapeSelectHandler {

	private final DrawingShape shape;

	public ShapeSelectHandler(Object context, DrawingShape shape, int mode) {
		this.shape = shape;
	}

	public DrawingShape getShape() {
		return shape;
	}
}
