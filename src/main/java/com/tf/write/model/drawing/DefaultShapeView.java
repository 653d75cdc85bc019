package com.tf.write.model.drawing;

import com.tf.drawing.DrawingHost;
import com.tf.drawing.HitResult;
import com.tf.drawing.ShapeAdapter;
import com.tf.drawing.ShapeData;
import com.tf.drawing.ShapeHost;

import java.awt.event.MouseEvent;

/**
 * View of a plain shape (no text of its own) in a Write document.
 */
public class DefaultShapeView extends ShapeAdapter implements WriteShapeRenderer {

	private ShapeHost hostView;

	public DefaultShapeView(ShapeData shape, DrawingHost host) {
		super(shape, host);
	}

	public void setHostView(ShapeHost view) {
		hostView = view;
	}

	/** A shape not placed on a page yet is never hit. */
	public HitResult hitTest(MouseEvent e) {
		return hostView == null ? new HitResult(this, -1, e) : super.hitTest(e);
	}
}
