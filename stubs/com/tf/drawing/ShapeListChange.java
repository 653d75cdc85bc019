// Stands in for the drawing engine's list change record: which list, what kind (0 added, 1 removed,
// 2 replaced), at which index, and the shape added, removed or replaced.
package com.tf.drawing;

public class ShapeListChange extends ShapeEvent {

	private final int index;

	public ShapeListChange(IShapeList list, int type, int index, DrawingShape shape) {
		super(list, type, shape);
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public IShapeList getShapeList() {
		return (IShapeList) getSource();
	}
}
