package com.tf.write.viewer.ui.dlg;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Positioning applies to a table that text wraps around (wrap button 1) only. */
class WrapChangeListener implements ItemListener {

	private final TablePropertiesDialog dialog;

	WrapChangeListener(TablePropertiesDialog dialog) {
		this.dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			dialog.setControlEnabled("IDC_POSITION", TablePropertiesDialog.getWrapGroup(dialog).a() == 1);
		}
	}
}
