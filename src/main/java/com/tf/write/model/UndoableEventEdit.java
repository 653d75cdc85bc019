/*
 * An undoable edit that only carries the EditSource it was created with and reports it through
 * getSource. Its constructor is private, so instances are created only from code within this
 * class.
 */
package com.tf.write.model;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.write.model.event.EditSource;
import com.tf.write.model.event.EditSourceProvider;

/**
 * UndoableEventEdit
 */
final class UndoableEventEdit extends AbstractUndoableEdit implements EditSourceProvider {
	private static final long serialVersionUID = -6587011707468522376L;

    private final EditSource source;

    /** UndoableEventEdit: constructor */
    private UndoableEventEdit(final EditSource source) {
        this.source = source;
    }

    /**
     * {@inheritDoc}
     */
    public EditSource getSource() {
        return source;
    }

}
