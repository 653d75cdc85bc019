/*
 * Undoable edit for one element's attribute change. It saves a copy of the element's attributes at
 * construction as the undo state and keeps the new attributes for redo.
 */
package com.tf.write.model;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class ElementUndoableEdit extends AbstractUndoableEdit {

    public ElementUndoableEdit(Element elem, AttributeMap newS, boolean shouldReapply){
        element = elem;
        newState = newS;
        reapply = shouldReapply;
        // The old state is copied when the edit is constructed, so undo restores whatever the
        // element held at that moment.
        oldState = elem.getAttributes().copyAttributes();
    }

    public void redo()
       throws CannotRedoException
    {
        // AbstractUndoableEdit throws here if redo is not allowed, before any attributes are
        // touched.
        super.redo();
        AttributeSet as = (AttributeSet) element.getAttributes();
        // With reapply set, the current attributes are removed first, leaving only newState.
        // Otherwise newState is added over the existing attributes.
        if(reapply)
            as.removeAttributes(as);
        as.addAttributes(newState);
    }

    public void undo()
        throws CannotUndoException
    {
        super.undo();
        AttributeSet as = (AttributeSet) element.getAttributes();
        // Undo always clears the set before restoring the saved copy, so attributes added by redo
        // do not remain.
        as.removeAttributes(as);
        as.addAttributes(oldState);
    }

    protected boolean reapply;
    protected Element element;
    protected AttributeMap oldState;
    protected AttributeMap newState;
}
