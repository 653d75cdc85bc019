/*
 * Undo record for a style change that keeps both complete attribute maps. Undo replaces the
 * style's attributes with the before map, and redo with the after map. Each first runs
 * AbstractUndoableEdit's state check, which throws when the step is not allowed.
 */
package com.tf.write.model;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

class StyleChangeEdit extends AbstractUndoableEdit {
    protected FieldAttrSet style;
  protected AttributeMap redoAttributes;
    protected AttributeMap undoAttributes;
    public StyleChangeEdit(FieldAttrSet style, AttributeMap undoAttr,
                           AttributeMap redoAttr) {
    this.style = style;
    this.undoAttributes = undoAttr;
    this.redoAttributes = redoAttr;
    }
    public void redo() throws CannotRedoException {
    super.redo();
    
    style.replaceAttributes(redoAttributes);
    }
    public void undo() throws CannotUndoException {
    super.undo();
    
    style.replaceAttributes(undoAttributes);
    }
}
