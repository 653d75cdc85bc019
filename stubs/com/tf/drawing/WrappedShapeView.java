// Stands in for the drawing engine's wrapped shape view: a shape view seen through a wrapper that passes
// every call on.
package com.tf.drawing;

import java.awt.event.MouseEvent;

public class WrappedShapeView implements ShapeView {

	private final ShapeView view;

	public WrappedShapeView(ShapeView view) {
		this.view = view;
	}

	public DrawingShape getShape() {
		return view.getShape();
	}

	public HitResult hitTest(MouseEvent e) {
		return view.hitTest(e);
	}

	public void dispose() {
		view.dispose();
	}
}
