// Stands in for the drawing engine's handler-package class that anchors the cursor images
// (/com/tf/drawing/images/*Cursor.gif) for resource loading; it has no members.
package com.tf.drawing.handler;

public final class mb {

	private mb() {
	}
}
