// Stands in for the drawing engine's undo support: posts drawing edits to its listeners; pendingCount counts
// the edits gathered in compoundEdit since the last post. Registered on a shape list, it turns each list change
// into an edit through createUndoEdit.
package com.tf.drawing.undo;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

import com.tf.drawing.ShapeEvent;
import com.tf.drawing.ShapeListChange;
import com.tf.drawing.ViewListener;

public class UndoSupport extends UndoableEditSupport implements ViewListener {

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

	public void onShapeEvent(ShapeEvent e) {
		UndoableEdit edit = e instanceof ShapeListChange ? createUndoEdit((ShapeListChange) e) : null;
		if (edit != null) {
			if (compoundEdit == null) {
				compoundEdit = new CompoundEdit();
			}
			compoundEdit.addEdit(edit);
			pendingCount++;
		}
	}

	protected UndoableEdit createUndoEdit(ShapeListChange change) {
		return null;
	}
}
