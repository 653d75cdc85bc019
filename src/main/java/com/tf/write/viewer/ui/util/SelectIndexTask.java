/*
 * Runs on the event thread to change a combo box's selection. It first sets SILENT_MODE true and
 * leaves it set for a later queued task to clear; a StyleComboBox selects through selectByIndex.
 */
package com.tf.write.viewer.ui.util;

import com.tf.write.viewer.ui.control.StyleComboBox;

import javax.swing.JComboBox;

/**
 *  A <code>Runnable</code> that changes states of JComboBox silently.
 */
class SelectIndexTask implements Runnable {
	private final JComboBox box;
	private final int index;

	SelectIndexTask(JComboBox box, int index) {
		this.box = box;
		this.index = index;
	}

	public void run() {
		box.putClientProperty("SILENT_MODE", Boolean.TRUE);
		// Any negative index becomes -1, which clears the selection.
		if (index < 0) {
			if(box instanceof StyleComboBox) {
				((StyleComboBox)box).selectByIndex(-1);
			} else {
				box.setSelectedIndex(-1);
			}
		} else {
			if(box instanceof StyleComboBox) {
				((StyleComboBox)box).selectByIndex(index);
			} else {
				box.setSelectedIndex(index);
			}
		}
	}
}
