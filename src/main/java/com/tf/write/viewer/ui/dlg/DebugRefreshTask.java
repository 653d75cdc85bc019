package com.tf.write.viewer.ui.dlg;

/** Lays the find dialog out again after a tab change, where the platform needs it. */
class DebugRefreshTask implements Runnable {

	private final FindReplaceDialog dialog;

	DebugRefreshTask(FindReplaceDialog dialog) {
		this.dialog = dialog;
	}

	public void run() {
		dialog.getContentPane().invalidate();
		dialog.validate();
		dialog.repaint();
	}
}
