package com.tf.write.viewer.ui.dlg;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import com.tf.write.resource.MessageResources;

/**
 * The button row of the small option dialogs: OK and a Cancel that closes the dialog, at its
 * bottom, OK the default button; the dialog is then packed and centred on its owner.
 */
final class OkCancelRow {

	private OkCancelRow() {
	}

	static void finish(JDialog dialog, Component owner, JButton ok) {
		finish(dialog, owner, ok, MessageResources.getString("IDMS_CANCEL"), new JPanel());
	}

	static void finish(JDialog dialog, Component owner, JButton ok, String cancelText, JPanel buttons) {
		JButton cancel = new JButton(cancelText);
		cancel.addActionListener(e -> dialog.dispose());
		buttons.add(ok);
		buttons.add(cancel);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(ok);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
	}
}
