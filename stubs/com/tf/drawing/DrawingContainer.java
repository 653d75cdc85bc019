// Stands in for the drawing engine's drawing container: a drawing model whose shapes live in layers; layer 0
// holds the shapes, and the container serves every index as one container.
package com.tf.drawing;

public interface DrawingContainer extends DrawingModel, ShapeContainer {

	DrawingLayer getLayer(int layerID);

	default DrawingContainer getContainer(int index) {
		return this;
	}

	default IShapeList getShapeList() {
		return getLayer(0).getShapeList();
	}

	default SelectionState getSelectionState() {
		return getLayer(0).getSelectionState();
	}

	default <T> T getElement(int shapeId) {
		return getLayer(0).getElement(shapeId);
	}
}
