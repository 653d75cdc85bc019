// Stands in for the drawing engine's shape event: a shape was added, removed or replaced.
package com.tf.drawing;

import java.util.EventObject;

public class ShapeEvent extends EventObject {

	public static final int ADDED = 0;
	public static final int REMOVED = 1;
	public static final int CHANGED = 2;

	private final int type;
	private final DrawingShape shape;

	public ShapeEvent(Object source, int type, DrawingShape shape) {
		super(source);
		this.type = type;
		this.shape = shape;
	}

	public int getType() {
		return type;
	}

	public DrawingShape getShape() {
		return shape;
	}
}
