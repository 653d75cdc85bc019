package com.tf.write.viewer.ui.dlg;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** The indent from the left applies to a left-aligned table only. */
class AlignChangeListener implements ItemListener {

	private final TablePropertiesDialog dialog;

	AlignChangeListener(TablePropertiesDialog dialog) {
		this.dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			dialog.setControlEnabled("IDC_INDENT_FROM_LEFT_SPIN",
					TablePropertiesDialog.getAlignGroup(dialog).a() == TablePropertiesDialog.ALIGN_LEFT);
		}
	}
}
