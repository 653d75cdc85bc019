package com.tf.write.viewer.ui.dlg;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Repaints the vertical alignment pictures when the choice changes, so only the chosen one shows pressed. */
class VAlignChangeListener implements ItemListener {

	private final TablePropertiesDialog dialog;

	VAlignChangeListener(TablePropertiesDialog dialog) {
		this.dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e) {
		dialog.findComponent("IDC_ALIGN_TOP").getParent().repaint();
	}
}
