/*
 * Undo support bound to one drawing context. Each shape-list change becomes a ShapeUndoableEdit
 * that refers back to this instance. wrapEdit places a single edit in a new compound edit and
 * closes it. commitPending passes that compound edit to addEdit only when pendingCount is
 * non-zero, and then resets the count to zero.
 */
package com.tf.write.model;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

public class DrawingUndoEdit extends com.tf.drawing.undo.UndoSupport {

  com.tf.drawing.DrawingContext drawing;

  public DrawingUndoEdit(com.tf.drawing.DrawingContext drawing) {
    this.drawing = drawing;
  }

  public com.tf.drawing.DrawingContext getDrawing() {
    return drawing;
  }

  public void commitPending() {
    
      if (pendingCount != 0) {
        addEdit(compoundEdit);
      }
      pendingCount = 0;
    
  }

  public void addEdit(final javax.swing.undo.UndoableEdit edit) {
  }
  
  public void wrapEdit(UndoableEdit edit){
      compoundEdit = new CompoundEdit();
      compoundEdit.addEdit(edit);
      compoundEdit.end();
  }

  protected UndoableEdit createUndoEdit(com.tf.drawing.ShapeListChange shape) {
    UndoableEdit undoed = new ShapeUndoableEdit(DrawingUndoEdit.this, shape);
    return undoed;
  }

}
