package com.tf.write.model.drawing;

import com.tf.drawing.action.DrawingAction;

import java.awt.event.ActionEvent;

/**
 * Cancels the drawing work in progress (the DrawingCancel key): the shape selection is dropped and
 * the text selection takes over again.
 */
public class DrawingCancelAction extends DrawingAction {

	public void actionPerformed(ActionEvent e) {
		if (getContext() == null) {
			return;
		}
		getContext().getShapeContainer().getSelectionState().setActive(false);
		getContext().updateState();
	}
}
