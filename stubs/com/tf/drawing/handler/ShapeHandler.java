// A plain stand-in for the drawing engine's shape-editing handler: a press selects the shape under the mouse
// (shift adds to the selection) and starts a drag that ends on release; shapes are not moved or resized.
package com.tf.drawing.handler;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

import com.tf.drawing.DrawingLayer;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.HitDetector;
import com.tf.drawing.SelectionState;

public class ShapeHandler extends MouseInputAdapter implements EditHandler {

	/** Whether a drag is in progress. */
	public static final class DragState {
		private boolean active;

		public boolean isActive() {
			return active;
		}
	}

	private final DrawingLayer layer;
	private final DragState drag = new DragState();

	public ShapeHandler(DrawingLayer layer) {
		this.layer = layer;
	}

	public DragState getDragState() {
		return drag;
	}

	public boolean isActive() {
		return drag.active;
	}

	public void mousePressed(MouseEvent e) {
		DrawingShape shape = HitDetector.shapeAt(layer, e.getPoint());
		SelectionState selection = layer.getSelectionState();
		if (shape == null || !e.isShiftDown()) {
			selection.setActive(false);
		}
		if (shape != null) {
			selection.select(shape);
			drag.active = true;
		}
	}

	public void mouseReleased(MouseEvent e) {
		drag.active = false;
	}
}
