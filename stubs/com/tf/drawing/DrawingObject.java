// Stands in for the drawing engine's drawing object record (such as a hyperlinked object) and its type name.
package com.tf.drawing;

public class DrawingObject {

	private String type;

	public void setType(String type) {
		this.type = type;
	}
}
