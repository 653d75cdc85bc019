package com.tf.write.viewer.ui.util;

import javax.swing.JComboBox;

/**
 *  A <code>Runnable</code> that replaces all items of a given JComboBox.
 */
class ReplaceItemsTask implements Runnable {

	private final JComboBox box;
	private final Object[] items;

	ReplaceItemsTask(JComboBox box, Object[] items) {
		this.box = box;
		this.items = items;
	}

	/**
	 * Removing and adding items fires events while the flag is set. An empty array leaves the box
	 * with no items.
	 */
	public void run() {
		
		box.putClientProperty("SILENT_MODE", Boolean.TRUE);

		box.removeAllItems();
			
		for(int i=0; i<items.length; i++) {

			box.addItem(items[i]);
		}
	}
}
