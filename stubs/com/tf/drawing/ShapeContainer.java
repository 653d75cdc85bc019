// Stands in for the drawing engine's shape container: an ordered list of shapes, their selection and the host
// document elements that anchor them (by shape id).
package com.tf.drawing;

public interface ShapeContainer {

	IShapeList getShapeList();

	SelectionState getSelectionState();

	/** The host element that anchors the shape with the given id, or null. */
	<T> T getElement(int shapeId);

	default void addShape(DrawingShape shape) {
		getShapeList().insertShape(getShapeList().getCount(), shape);
	}
}
