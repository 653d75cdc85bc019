/*
 * Undoes and redoes one recorded change to a shape list, dispatching on the change's type: 0 an
 * added shape, 1 a removed shape, 2 a replaced shape. For types 0 and 2, undo keeps the shape it
 * takes out in previousShape and redo puts that shape back.
 */
package com.tf.write.model;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeListChange;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * This class helps to undo and redo Shape.
 */
public class ShapeUndoableEdit
    extends AbstractUndoableEdit {

  private ShapeListChange shape;
  /**
   * Set only by undo for types 0 and 2, and read by redo for those types. AbstractUndoableEdit's
   * undo and redo checks make sure a redo only follows an undo.
   */
  private DrawingShape previousShape;
  private final DrawingUndoEdit document;

  public ShapeUndoableEdit(DrawingUndoEdit document, ShapeListChange shape) {
    this.document = document;
    this.shape = shape;
  }

  public void undo() {
    super.undo();
    switch (shape.getType()) {
      case 0:
        undoAdd();
        break;
      case 1:
        reapplyState();
        break;
      case 2:
        captureState();
        break;
    }
  }

  private void captureState() {
    IShapeList list = shape.getShapeList();
    previousShape = list.getShape(shape.getIndex());
    list.setShape(shape.getIndex(), shape.getShape());
  }

  private void reapplyState() {
    shape.getShapeList().insertShape(shape.getIndex(), this.shape.getShape());
  }

  private void undoAdd() {
    IShapeList list = shape.getShapeList();
    this.previousShape = shape.getShape();
    list.removeShape(this.previousShape);
  }

  public void redo() {
    super.redo();
    switch (shape.getType()) {
      case 0:
        redoAdd();
        break;
      case 1:
        redoRemove();
        break;
      case 2:
        redoUpdate();
        break;
    }
  }

  private void redoAdd() {
    shape.getShapeList().insertShape(shape.getIndex(), previousShape);
  }

  private void redoRemove() {
    shape.getShapeList().removeShapeAt(shape.getIndex());
  }

  private void redoUpdate() {
    shape.getShapeList().setShape(shape.getIndex(), previousShape);
  }
}
