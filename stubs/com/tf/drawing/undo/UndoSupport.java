// Stands in for the drawing engine's undo support: posts drawing edits to its listeners; pendingCount counts
// the edits gathered in compoundEdit since the last post.
package com.tf.drawing.undo;

import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

public class UndoSupport extends UndoableEditSupport {

	protected int pendingCount;

	/** Posts the edits gathered so far as one edit. */
	public void postEdit() {
		if (pendingCount != 0 && compoundEdit != null) {
			compoundEdit.end();
			addEdit(compoundEdit);
			compoundEdit = null;
		}
		pendingCount = 0;
	}

	public void addEdit(UndoableEdit edit) {
		_postEdit(edit);
	}
}
