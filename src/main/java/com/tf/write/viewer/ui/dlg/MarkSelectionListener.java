package com.tf.write.viewer.ui.dlg;

/** Hands the mark chosen in the symbol dialog to the footnote dialog. */
class MarkSelectionListener implements DialogResultListener {

	private final InsertNoteDialog dialog;

	MarkSelectionListener(InsertNoteDialog dialog) {
		this.dialog = dialog;
	}

	public void onResult(String command, Object value) {
		dialog.onResult(command, value);
	}
}
