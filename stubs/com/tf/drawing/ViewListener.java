// Stands in for the drawing engine's view listener: told when a shape list changes.
package com.tf.drawing;

public interface ViewListener {

	void onShapeEvent(ShapeEvent e);
}
