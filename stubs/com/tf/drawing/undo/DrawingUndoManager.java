// Stands in for the drawing engine's undo manager: edits made between beginEdit() and endEdit() are gathered
// into one edit, which commit() hands to the undo history.
package com.tf.drawing.undo;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public class DrawingUndoManager extends UndoManager {

	private CompoundEdit pending;
	private CompoundEdit finished;

	public synchronized void beginEdit() {
		pending = new CompoundEdit();
	}

	public synchronized void endEdit() {
		if (pending != null) {
			pending.end();
			finished = pending;
			pending = null;
		}
	}

	public synchronized void commit() {
		if (finished != null) {
			super.addEdit(finished);
			finished = null;
		}
	}

	public synchronized boolean addEdit(UndoableEdit edit) {
		return pending != null ? pending.addEdit(edit) : super.addEdit(edit);
	}
}
