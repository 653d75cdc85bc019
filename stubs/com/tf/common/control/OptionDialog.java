package com.tf.common.control;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Stands in for the outside option dialogs, handed on to JOptionPane: message types and option
 * types are JOptionPane's, and the answer is JOptionPane's (0 yes/OK, -1 closed).
 */
public final class OptionDialog {

	public static final int ERROR_TYPE = JOptionPane.ERROR_MESSAGE;

	private OptionDialog() {
	}

	public static void showMessageDialog(Component parent, String message, String title, int type) {
		JOptionPane.showMessageDialog(parent, message, title, type);
	}

	public static void showMessage(Component parent, String message, String title, int type) {
		JOptionPane.showMessageDialog(parent, message, title, type);
	}

	/** Shows message with a single OK option. */
	public static void showOptions(Component parent, String message, String title, int type) {
		JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, type, null, null, null);
	}

	public static int showConfirmDialog(Component parent, String message, String title, int optionType, int type) {
		return JOptionPane.showConfirmDialog(parent, message, title, optionType, type);
	}
}
