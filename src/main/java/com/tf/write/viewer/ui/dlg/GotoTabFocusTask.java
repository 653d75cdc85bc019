package com.tf.write.viewer.ui.dlg;

import java.awt.Component;

/** After the Go To tab is shown, focuses whichever of its input fields is visible. */
class GotoTabFocusTask implements Runnable {

	private final FindReplaceDialog dialog;

	GotoTabFocusTask(FindReplaceDialog dialog) {
		this.dialog = dialog;
	}

	public void run() {
		Component field = dialog.findComponent("IDC_TXT_GOTO_INPUT");
		if (!field.isVisible()) {
			field = dialog.findComponent("IDC_CMB_GOTO_INPUT");
		}
		field.requestFocusInWindow();
	}
}
