package com.tf.write.viewer.ui.dlg;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

import com.tf.common.control.TFSpinControl;

/** Selects the whole value of a page setup spin when it gets the focus, so typing replaces it. */
class FieldFocusListener extends FocusAdapter {

	private final PageSetupDialog dialog;
	private final String id;

	FieldFocusListener(PageSetupDialog dialog, String id) {
		this.dialog = dialog;
		this.id = id;
	}

	public void focusGained(FocusEvent e) {
		SwingUtilities.invokeLater(((TFSpinControl) dialog.findComponent(id)).textField::selectAll);
	}
}
