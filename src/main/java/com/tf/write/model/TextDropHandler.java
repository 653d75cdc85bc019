/*
 * Takes a drag only over an editable DocumentContext, only when the data comes as a string, and
 * always as a copy. dragOver and dragExit turn the editor's drop indication on and off. drop turns
 * it off, moves the caret to the position the editor UI gives for the drop point, and replaces the
 * selection with the text.
 */
package com.tf.write.model;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;

/** Drops text from other programs into an editor at the drop point. */
class TextDropHandler extends DropTargetAdapter {
    public void dragOver(DropTargetDragEvent e) {
        DocumentContext c = editorOf(e.getDropTargetContext().getComponent());
        if (c != null && c.isEditable() && e.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            c.setDropActive(true);
            e.acceptDrag(DnDConstants.ACTION_COPY);
        } else {
            e.rejectDrag();
        }
    }

    public void dragExit(DropTargetEvent e) {
        DocumentContext c = editorOf(e.getDropTargetContext().getComponent());
        if (c != null) {
            c.setDropActive(false);
        }
    }

    public void drop(DropTargetDropEvent e) {
        DocumentContext c = editorOf(e.getDropTargetContext().getComponent());
        // These are dragOver's checks; a rejected drop leaves the drop indication as it was.
        if (c == null || !c.isEditable() || !e.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            e.rejectDrop();
            return;
        }
        c.setDropActive(false);
        e.acceptDrop(DnDConstants.ACTION_COPY);
        try {
            String text = (String) e.getTransferable().getTransferData(DataFlavor.stringFlavor);
            int pos = c.getEditorUI().getDropPosition(c, e.getLocation());
            // A negative position leaves the caret where it is, so the text replaces the current
            // selection.
            if (pos >= 0) {
                c.setCaretPosition(pos);
            }
            c.replaceSelection(text);
            e.dropComplete(true);
        } catch (Exception ex) {
            e.dropComplete(false);
        }
    }

    private static DocumentContext editorOf(Object component) {
        return component instanceof DocumentContext ? (DocumentContext) component : null;
    }
}
