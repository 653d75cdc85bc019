/*
 * Redoes the last undone edit through the document controller. Availability needs the base bit and
 * controller.canRedo(), and isHidden always returns true.
 */
package com.tf.write.viewer.action;

import com.tf.write.BaseAction;
import com.tf.write.DocumentController;
import com.tf.write.WriteFrameApi;

import java.awt.event.ActionEvent;

public class Redo extends BaseAction {
	public void actionPerformed(ActionEvent e) {
		if (!isBitOneSet(getAvailability(getWriteView(e)))) {
			return;
		}

		DocumentController ctrl = getWriteView(e).getViewContext().getController();
		ctrl.redo();
	}

	public int getAvailability(WriteFrameApi view) {
		if (!isBitOneSet(super.getAvailability(view))) {
			return 0;
		}

		DocumentController ctrl = view.getViewContext().getController();
		return ctrl.canRedo() ? 1 : 0;
	}

	public boolean isHidden() {
		return true;
	}
}
