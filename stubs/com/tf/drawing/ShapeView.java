// Stands in for the drawing engine's shape view: the on-screen part of one shape.
package com.tf.drawing;

import java.awt.event.MouseEvent;

public interface ShapeView {

	DrawingShape getShape();

	HitResult hitTest(MouseEvent e);

	void dispose();
}
