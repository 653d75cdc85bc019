package com.tf.common.awt;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;

/**
 * Stands in for the outside clipboard manager: one ClipboardAccess on the system clipboard, or on
 * a clipboard of this program when the system one cannot be reached (headless, or denied).
 */
public final class ClipboardManager {

	private static ClipboardAccess clipboard;

	private ClipboardManager() {
	}

	public static synchronized ClipboardAccess getClipboard() {
		if (clipboard == null) {
			Clipboard c;
			try {
				c = GraphicsEnvironment.isHeadless() ? new Clipboard("local") : Toolkit.getDefaultToolkit().getSystemClipboard();
			} catch (SecurityException e) {
				c = new Clipboard("local");
			}
			clipboard = new ClipboardAccess(c);
		}
		return clipboard;
	}
}
