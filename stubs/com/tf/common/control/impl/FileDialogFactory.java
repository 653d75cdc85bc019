package com.tf.common.control.impl;

import java.awt.Component;

/**
 * Stands in for the outside file dialog factory; every dialog is a SwingFileDialog.
 */
public final class FileDialogFactory {

	private FileDialogFactory() {
	}

	/** mode 1 makes a save dialog, any other an open dialog. */
	public static IFileDialog createFileDialog(Component parent, String title, int mode) {
		return new SwingFileDialog(parent, title, mode);
	}
}
