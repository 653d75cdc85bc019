/*
 * Runs on the event thread to show an item in a combo box's editor. It sets SILENT_MODE true, then
 * clears the list selection so the editor holds the item with no entry selected.
 */
package com.tf.write.viewer.ui.util;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 *  A <code>Runnable</code> that changes states of JComboBox silently.
 */
class SetEditorItemTask implements Runnable {
	private final JComboBox box;
	private final Object item;

	SetEditorItemTask(JComboBox box, Object item) {
		this.box = box;
		this.item = item;
	}

	public void run() {
		box.putClientProperty("SILENT_MODE", Boolean.TRUE);

		box.setSelectedIndex(-1);
		box.getEditor().setItem(item);
		Component editorComponent = box.getEditor().getEditorComponent();
		// select(0,0) puts the caret at the start so no text is highlighted.
		if (editorComponent instanceof JTextField) {
			((JTextField)editorComponent).select(0,0);
		}
	}
}
