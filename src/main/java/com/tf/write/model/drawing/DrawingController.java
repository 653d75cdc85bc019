package com.tf.write.model.drawing;

import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.HitResult;
import com.tf.drawing.SelectionState;
import com.tf.drawing.handler.EditHandler;
import com.tf.write.model.view5.view.DrawingContainerView;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Takes the mouse over the shapes of a Write document; installed as the active handler of the
 * document's drawing layer. A press on a shape selects it (shift adds it to the selection) and
 * holds the mouse until it is released; a double click on a shape opens the drawing dialog.
 * Grouped shapes are selected through their top-level group.
 */
public class DrawingController extends MouseInputAdapter implements EditHandler {

	private final DrawingContext context;
	private final DrawingContainerView view;
	private boolean active;

	/**
	 * @param context the document's drawing context
	 * @param view the view of the document's shapes, which hit-tests them
	 */
	public DrawingController(DrawingContext context, DrawingContainerView view) {
		this.context = context;
		this.view = view;
	}

	public boolean isActive() {
		return active;
	}

	public void mousePressed(MouseEvent e) {
		DrawingShape shape = hitShape(e);
		if (shape == null) {
			return;
		}
		SelectionState selection = view.getContainer().getSelectionState();
		// A press on a shape already selected keeps the whole selection, so it can be worked on.
		if (!e.isShiftDown() && !isSelected(selection, shape)) {
			selection.setActive(false);
		}
		selection.select(shape);
		active = true;
		context.updateState();
	}

	public void mouseReleased(MouseEvent e) {
		active = false;
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2 && hitShape(e) != null) {
			context.setDialogVisible(true);
		}
	}

	/** Drops the shape selection, so the text selection takes over. */
	public void deselectAll() {
		SelectionState selection = view.getContainer().getSelectionState();
		if (selection.getCount() > 0) {
			selection.setActive(false);
			context.updateState();
		}
	}

	private DrawingShape hitShape(MouseEvent e) {
		HitResult hit = view.hitTest(e);
		if (!hit.isHit() || hit.getView() == null) {
			return null;
		}
		DrawingShape shape = hit.getView().getShape();
		while (shape.getParent() != null) {
			shape = shape.getParent();
		}
		return shape;
	}

	private static boolean isSelected(SelectionState selection, DrawingShape shape) {
		for (int i = 0; i < selection.getCount(); i++) {
			if (selection.getShape(i) == shape) {
				return true;
			}
		}
		return false;
	}
}
