package com.tf.write.viewer.ui.util;

import javax.swing.JComboBox;

/**
 *  A <code>Runnable</code> that turns off the silent mode of a JComboBox.
 */
class ClearSilentItemTask implements Runnable {
	private final JComboBox box;
	private final Object item;

	ClearSilentItemTask(JComboBox box, Object item) {
		this.box = box;
		this.item = item;
	}

	/**
	 * Queued right after SetEditorItemTask, so the flag clears only once the editor is updated.
	 */
	public void run() {
		box.putClientProperty("SILENT_MODE", Boolean.FALSE);

	}
}
