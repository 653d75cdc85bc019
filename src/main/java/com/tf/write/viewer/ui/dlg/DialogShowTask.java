package com.tf.write.viewer.ui.dlg;

import javax.swing.JButton;

/** Once the find dialog is visible, gives the focus to the default button's tab: its search or go-to field. */
class DialogShowTask implements Runnable {

	private final FindReplaceDialog dialog;

	DialogShowTask(FindReplaceDialog dialog) {
		this.dialog = dialog;
	}

	public void run() {
		JButton button = dialog.getRootPane().getDefaultButton();
		String id = button == null ? null : dialog.getComponentName(button);
		if ("IDC_BTN_GOTO_NEXT".equals(id)) {
			new GotoTabFocusTask(dialog).run();
		} else {
			dialog.findComponent("IDC_BTN_FIND_NEXT2".equals(id) ? "IDC_CMB_FIND_WHAT2" : "IDC_CMB_FIND_WHAT").requestFocusInWindow();
		}
	}
}
