package com.tf.write.model;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

/**
 * Owner of the system selection the caret copies its selection to. When another program takes
 * the system selection, the caret's selection is no longer the copied one.
 */
class SelectionOwner implements ClipboardOwner {
    private final DocumentCaret caret;

    SelectionOwner(DocumentCaret caret, Object unused) {
        this.caret = caret;
    }

    public void lostOwnership(Clipboard clipboard, Transferable contents) {
        DocumentCaret.setCopied(caret, false);
    }
}
