package com.tf.write.viewer.ui.util;

import javax.swing.JComboBox;

/**
 *  A <code>Runnable</code> that turns off the silent mode of a JComboBox.
 */
class ClearSilentIndexTask implements Runnable {
	private final JComboBox box;
	private final int index;

	ClearSilentIndexTask(JComboBox box, int index) {
		this.box = box;
		this.index = index;
	}

	/**
	 * Queued right after SelectIndexTask, so the flag clears only once the selection is done.
	 */
	public void run() {
		box.putClientProperty("SILENT_MODE", Boolean.FALSE);
	}
}
