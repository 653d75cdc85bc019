package com.tf.write.viewer.ui.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.FocusManager;

/** Puts back the focus manager the footnote dialog replaced, once the dialog is gone. */
class FocusRestorer extends WindowAdapter {

	private final InsertNoteDialog dialog;

	FocusRestorer(InsertNoteDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosed(WindowEvent e) {
		FocusManager previous = InsertNoteDialog.getPreviousFocusManager(dialog);
		if (previous != null) {
			FocusManager.setCurrentManager(previous);
		}
	}
}
