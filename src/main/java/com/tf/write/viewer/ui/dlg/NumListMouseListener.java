package com.tf.write.viewer.ui.dlg;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click in the numbering list updates the preview; a double click applies the dialog. */
class NumListMouseListener extends MouseAdapter {

	private final ListStyleDialog dialog;

	NumListMouseListener(ListStyleDialog dialog) {
		this.dialog = dialog;
	}

	public void mouseClicked(MouseEvent e) {
		ListStyleDialog.refreshNumOf(dialog);
		if (e.getClickCount() == 2) {
			dialog.applyChanges();
		}
	}
}
