package com.tf.write.viewer.ui.dlg;

import com.tf.common.control.TFSpinControl;

/** Puts the focus back on a spin control whose value was refused, with its text selected. */
class SpinFocusTask implements Runnable {

	private final TFSpinControl spin;

	SpinFocusTask(TablePropertiesDialog dialog, TFSpinControl spin) {
		this.spin = spin;
	}

	public void run() {
		spin.textField.requestFocus();
		spin.textField.selectAll();
	}
}
