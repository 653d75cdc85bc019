// Stands in for the drawing engine's drawing model of a document: its shape containers by index.
package com.tf.drawing;

public interface DrawingModel {

	DrawingContainer getContainer(int index);
}
