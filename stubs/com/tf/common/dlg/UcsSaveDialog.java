package com.tf.common.dlg;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Stands in for the outside warning shown before saving a document whose listed kinds of content
 * the chosen format cannot keep. Returns 0 when the user goes on with the save.
 */
public final class UcsSaveDialog {

	private UcsSaveDialog() {
	}

	public static int show(Component parent, String[] names) {
		StringBuilder message = new StringBuilder("This document contains content that may be lost when it is saved:");
		if (names != null) {
			for (String name : names) {
				message.append("\n  - ").append(name);
			}
		}
		message.append("\nSave anyway?");
		int answer = JOptionPane.showConfirmDialog(parent, message.toString(), "Save", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.WARNING_MESSAGE);
		return answer == JOptionPane.OK_OPTION ? 0 : 1;
	}
}
