package com.tf.write.model.drawing;

import com.tf.drawing.DrawingHost;
import com.tf.drawing.HitResult;
import com.tf.drawing.ShapeData;
import com.tf.drawing.ShapeHost;
import com.tf.drawing.TextShapeRenderer;

import java.awt.event.MouseEvent;

/**
 * View of a text box shape in a Write document; the view hosting the shape lays out its text.
 */
public class TextShapeView extends TextShapeRenderer implements WriteShapeRenderer {

	private ShapeHost hostView;

	public TextShapeView(ShapeData shape, DrawingHost host) {
		super(shape, host);
	}

	public void setHostView(ShapeHost view) {
		hostView = view;
		setTextView(view);
	}

	/** A text box not placed on a page yet is never hit. */
	public HitResult hitTest(MouseEvent e) {
		return hostView == null ? new HitResult(this, -1, e) : super.hitTest(e);
	}
}
