package com.tf.write.viewer.ui.dlg;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click in the border kind list refreshes the width choices and applies the kind. */
class ListClickHandler extends MouseAdapter {

	private final OutlineAndShadeDialog dialog;

	ListClickHandler(OutlineAndShadeDialog dialog) {
		this.dialog = dialog;
	}

	public void mouseReleased(MouseEvent e) {
		OutlineAndShadeDialog.refreshWidthsFor(dialog, false);
		dialog.borderChanged();
	}
}
