package com.tf.write.viewer.ui.dlg;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.tf.write.resource.MessageResources;

/**
 * Watches the Go To number field: with a number typed, the Next button becomes Go To and
 * Previous is off; with the field empty (or only a sign) they step again.
 */
class GotoInputListener implements DocumentListener {

	private final FindReplaceDialog dialog;

	GotoInputListener(FindReplaceDialog dialog) {
		this.dialog = dialog;
	}

	public void insertUpdate(DocumentEvent e) {
		update();
	}

	public void removeUpdate(DocumentEvent e) {
		update();
	}

	public void changedUpdate(DocumentEvent e) {
	}

	private void update() {
		String text = ((JTextField) dialog.findComponent("IDC_TXT_GOTO_INPUT")).getText().trim();
		boolean stepping = text.length() == 0 || text.equals("+") || text.equals("-");
		((JButton) dialog.findComponent("IDC_BTN_GOTO_NEXT")).setText(MessageResources.getString(stepping ? "IDMS_NEXT" : "IDMS_GOTO"));
		dialog.findComponent("IDC_BTN_GOTO_PREVIOUS").setEnabled(stepping);
	}
}
