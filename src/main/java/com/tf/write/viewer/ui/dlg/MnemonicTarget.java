package com.tf.write.viewer.ui.dlg;

/**
 * A dialog with a help key and a mnemonic key that takes the mark chosen in the symbol dialog
 * (SettingsDialog, type 2) as the text of its IDC_CUSTOM_MARK field.
 */
public interface MnemonicTarget extends DialogResultListener {

	/** The help topic of the dialog, or null. */
	String getHelpKey();

	/** The dialog's mnemonic key, 0 for none. */
	char getMnemonic();

	/** Gives the control id the mnemonic key. */
	void setMnemonic(String id, char key);

	default void onResult(String command, Object value) {
		if (value != null) {
			((BaseDialog) this).setComponentText("IDC_CUSTOM_MARK", value.toString());
		}
	}
}
