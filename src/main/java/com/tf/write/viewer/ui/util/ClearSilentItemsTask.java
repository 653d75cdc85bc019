package com.tf.write.viewer.ui.util;

import javax.swing.JComboBox;

/**
 *  A <code>Runnable</code> that turns off the silent mode of a JComboBox.
 */
class ClearSilentItemsTask implements Runnable {

	private final JComboBox box;
	private final Object[] items;

	ClearSilentItemsTask(JComboBox box, Object[] items) {
		
		this.box = box;
		this.items = items;
	}

	/**
	 * Queued right after ReplaceItemsTask, so the flag clears only once every item is added.
	 */
	public void run() {
		box.putClientProperty("SILENT_MODE", Boolean.FALSE);
	}
}
