package com.tf.write.viewer.ui.dlg;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click in the bullets list updates the preview; a double click applies the dialog. */
class StyleListMouseListener extends MouseAdapter {

	private final ListStyleDialog dialog;

	StyleListMouseListener(ListStyleDialog dialog) {
		this.dialog = dialog;
	}

	public void mouseClicked(MouseEvent e) {
		ListStyleDialog.refreshStyleOf(dialog);
		if (e.getClickCount() == 2) {
			dialog.applyChanges();
		}
	}
}
