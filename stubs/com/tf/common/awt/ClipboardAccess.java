package com.tf.common.awt;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * Stands in for the outside clipboard front end: the system (or a local) clipboard plus the list
 * of flavors the caller can paste.
 */
public class ClipboardAccess {

	private final Clipboard clipboard;
	private DataFlavor[] flavors = new DataFlavor[0];

	ClipboardAccess(Clipboard clipboard) {
		this.clipboard = clipboard;
	}

	public void setContents(Transferable contents, ClipboardOwner owner) {
		clipboard.setContents(contents, owner);
	}

	public Transferable getContents(Object requestor) {
		try {
			return clipboard.getContents(requestor);
		} catch (IllegalStateException e) {
			// the system clipboard is held by another program for the moment
			return null;
		}
	}

	public void setFlavors(DataFlavor[] flavors) {
		this.flavors = flavors == null ? new DataFlavor[0] : flavors.clone();
	}

	/** True when the clipboard holds data in one of the flavors set with setFlavors. */
	public boolean isDataAvailable() {
		for (DataFlavor flavor : flavors) {
			try {
				if (clipboard.isDataFlavorAvailable(flavor)) {
					return true;
				}
			} catch (IllegalStateException e) {
				return false;
			}
		}
		return false;
	}
}
