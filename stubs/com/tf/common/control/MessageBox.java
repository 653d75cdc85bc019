package com.tf.common.control;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Stands in for the outside message box; types follow JOptionPane's message types.
 */
public final class MessageBox {

	private MessageBox() {
	}

	/** Shows message under title (type 2 is a warning) and waits until it is closed. */
	public static void b(Component parent, String message, String title, int type) {
		JOptionPane.showMessageDialog(parent, message, title, type);
	}
}
