package com.tf.write.viewer.ui.dlg;

/** Receives the command and the value with which a dialog (SettingsDialog) was confirmed. */
public interface DialogResultListener {

	void onResult(String command, Object value);
}
