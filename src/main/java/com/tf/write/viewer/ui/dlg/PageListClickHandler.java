package com.tf.write.viewer.ui.dlg;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click in the page border kind list refreshes the width choices and applies the kind. */
class PageListClickHandler extends MouseAdapter {

	private final OutlineAndShadeDialog dialog;

	PageListClickHandler(OutlineAndShadeDialog dialog) {
		this.dialog = dialog;
	}

	public void mouseReleased(MouseEvent e) {
		OutlineAndShadeDialog.refreshWidthsFor(dialog, true);
		dialog.pageBorderChanged();
	}
}
