package com.tf.common.control;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Stands in for the outside message dialog; types are JOptionPane's message types.
 */
public final class MessageDialog {

	private MessageDialog() {
	}

	public static void showMessage(Component parent, String message, String title, int type) {
		JOptionPane.showMessageDialog(parent, message, title, type);
	}
}
