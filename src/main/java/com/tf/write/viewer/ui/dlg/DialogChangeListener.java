package com.tf.write.viewer.ui.dlg;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Marks the page setup dialog as changed on every state change.
 */
class DialogChangeListener implements ChangeListener {
    private final PageSetupDialog dialog;
	
	DialogChangeListener(PageSetupDialog dialog) {
		this.dialog = dialog;
	}
    
	/**
	 * Any state change marks the page setup dialog modified, even one that restores an earlier
	 * value.
	 */
	public void stateChanged(ChangeEvent e) {
		PageSetupDialog.validateSpinRangesOf(this.dialog, true);
	}
}
