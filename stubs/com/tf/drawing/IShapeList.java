// Stands in for the drawing engine's shape list: the ordered shapes of a container (back to front), their
// selection, and the listeners told of each change.
package com.tf.drawing;

import java.util.ArrayList;
import java.util.List;

public class IShapeList {

	private final ShapeContainer owner;
	private final List<DrawingShape> shapes = new ArrayList<>();
	private final List<ViewListener> listeners = new ArrayList<>();
	private final SelectionState selection = new SelectionState();

	public IShapeList(ShapeContainer owner) {
		this.owner = owner;
	}

	public int getCount() {
		return shapes.size();
	}

	public DrawingShape getShape(int index) {
		return shapes.get(index);
	}

	public void insertShape(int index, DrawingShape shape) {
		shapes.add(index, shape);
		shape.container = owner;
		shape.parent = owner instanceof DrawingShape ? (DrawingShape) owner : null;
		fire(ShapeEvent.ADDED, index, shape);
	}

	public void removeShapeAt(int index) {
		DrawingShape shape = shapes.remove(index);
		selection.deselect(shape);
		shape.container = null;
		shape.parent = null;
		fire(ShapeEvent.REMOVED, index, shape);
	}

	public void removeShape(DrawingShape shape) {
		int index = shapes.indexOf(shape);
		if (index >= 0) {
			removeShapeAt(index);
		}
	}

	public void setShape(int index, DrawingShape shape) {
		DrawingShape old = shapes.set(index, shape);
		shape.container = owner;
		shape.parent = old.parent;
		fire(ShapeEvent.CHANGED, index, old);
	}

	public void select(DrawingShape shape) {
		selection.select(shape);
	}

	public SelectionState getSelectionModel() {
		return selection;
	}

	public void addListener(ViewListener listener) {
		listeners.add(listener);
	}

	private void fire(int type, int index, DrawingShape shape) {
		ShapeListChange change = new ShapeListChange(this, type, index, shape);
		for (ViewListener l : new ArrayList<>(listeners)) {
			l.onShapeEvent(change);
		}
	}
}
