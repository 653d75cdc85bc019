package com.tf.write.viewer.ui.dlg;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Leaving a tab checks its values; an out-of-range value brings the tab back. */
class TabChangeListener implements ChangeListener {

	private final TablePropertiesDialog dialog;

	TabChangeListener(TablePropertiesDialog dialog) {
		this.dialog = dialog;
	}

	public void stateChanged(ChangeEvent e) {
		TablePropertiesDialog.validateFrom(dialog, true);
	}
}
