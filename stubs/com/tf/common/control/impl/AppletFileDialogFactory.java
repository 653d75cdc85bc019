package com.tf.common.control.impl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Stands in for the outside helpers around saving to a remote place: a small "please wait"
 * window, and a busy owner window while a remote export runs. Without a screen there is no window.
 */
public final class AppletFileDialogFactory {

	private AppletFileDialogFactory() {
	}

	public static Window showWaitDialog(Component parent) {
		if (GraphicsEnvironment.isHeadless()) {
			return null;
		}
		Window owner = windowOf(parent);
		JDialog dialog = new JDialog(owner, Dialog.ModalityType.MODELESS);
		dialog.setUndecorated(true);
		JLabel label = new JLabel("Please wait...", JLabel.CENTER);
		label.setBorder(BorderFactory.createEmptyBorder(16, 24, 16, 24));
		dialog.getContentPane().add(label, BorderLayout.CENTER);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		dialog.setVisible(true);
		// paint now: the save that follows runs on this thread
		label.paintImmediately(label.getBounds());
		return dialog;
	}

	public static void closeWaitDialog(Window dialog) {
		if (dialog != null) {
			dialog.dispose();
		}
	}

	/** Marks the window of parent busy and returns it (null when parent is in no window). */
	public static Window attachParent(Component parent) {
		Window w = windowOf(parent);
		if (w != null) {
			w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		return w;
	}

	public static void detachParent(Window w) {
		if (w != null) {
			w.setCursor(Cursor.getDefaultCursor());
		}
	}

	private static Window windowOf(Component c) {
		return c == null || c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
	}
}
