// Stands in for the drawing engine's handle hit: which handle of which shape lies under the mouse
// (0-7 resize handles clockwise from top-left, 8 rotation, 9 body of a selected shape, 17 body of another).
package com.tf.drawing;

public class HandleHit {

	private final DrawingShape shape;
	private final int type;

	public HandleHit(DrawingShape shape, int type) {
		this.shape = shape;
		this.type = type;
	}

	public DrawingShape getShape() {
		return shape;
	}

	public int getType() {
		return type;
	}
}
