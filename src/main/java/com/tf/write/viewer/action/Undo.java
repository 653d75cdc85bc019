/*
 * Undoes the last edit in the current editor when the action is available. It is available
 * (returns 1) only if the base availability bit is set and the controller can undo, and the action
 * is always hidden.
 */
package com.tf.write.viewer.action;

import com.tf.write.BaseAction;
import com.tf.write.DocumentController;
import com.tf.write.WriteFrameApi;

import java.awt.event.ActionEvent;

public class Undo extends BaseAction {

	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed(final ActionEvent evt) {
		if (!isBitOneSet(getAvailability(getWriteView(evt)))) {
			return;
		}
		getWriteView(evt).getEditor().getController().undo();
	}

	/**
	 * {@inheritDoc}
	 */
	public int getAvailability(final WriteFrameApi writeFrame) {
		if (!isBitOneSet(super.getAvailability(writeFrame))) {
			return 0;
		}
		final DocumentController controller = writeFrame.getEditor().getController();
		return controller.canUndo() ? 1 : 0;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isHidden() {
		return true;
	}
}
