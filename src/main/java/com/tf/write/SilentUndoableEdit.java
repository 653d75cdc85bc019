/*
 * An undoable edit that adds nothing; its private constructor bars creation from other classes.
 */
package com.tf.write;

import javax.swing.undo.AbstractUndoableEdit;

final class SilentUndoableEdit extends AbstractUndoableEdit {

	private static final long serialVersionUID = -5913110801037903094L;

	private SilentUndoableEdit() {
		// Nothing to do!
	}
}
