// Stands in for the drawing engine's picture format: the index of the shape's image in the blip store.
package com.tf.drawing;

public class BlipFormat extends DrawingProperty {

	private int blipIndex = -1;

	public void setBlipIndex(int blipIndex) {
		this.blipIndex = blipIndex;
	}

	public int getBlipIndex() {
		return blipIndex;
	}
}
