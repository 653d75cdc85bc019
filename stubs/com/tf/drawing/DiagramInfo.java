// Stands in for the drawing engine's diagram information of a shape.
package com.tf.drawing;

public class DiagramInfo {

	private DiagramAttributes attributes;

	public void setAttributes(DiagramAttributes attributes) {
		this.attributes = attributes;
	}
}
