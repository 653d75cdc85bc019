// Stands in for the drawing engine's drawing layer: one layer of shapes of a container, the host elements
// anchoring them, and the handler that edits them (a host may install its own controller as the active one).
package com.tf.drawing;

import java.util.HashMap;
import java.util.Map;

import com.tf.drawing.handler.EditHandler;
import com.tf.drawing.handler.ShapeHandler;

public class DrawingLayer implements ShapeContainer {

	private final IShapeList shapes = new IShapeList(this);
	private final Map<Integer, Object> elements = new HashMap<>();
	private final ShapeHandler handler = new ShapeHandler(this);
	private EditHandler activeHandler = handler;

	public IShapeList getShapeList() {
		return shapes;
	}

	public SelectionState getSelectionState() {
		return shapes.getSelectionModel();
	}

	@SuppressWarnings("unchecked")
	public <T> T getElement(int shapeId) {
		return (T) elements.get(shapeId);
	}

	/** Records the host element that anchors the shape with the given id. */
	public void putElement(int shapeId, Object element) {
		elements.put(shapeId, element);
	}

	/** The shape with the given id, searched through groups too, or null. */
	public DrawingShape getDrawingObject(int id) {
		return find(shapes, id);
	}

	private static DrawingShape find(IShapeList list, int id) {
		for (int i = 0; i < list.getCount(); i++) {
			DrawingShape s = list.getShape(i);
			if (s.getId() == id) {
				return s;
			}
			if (s instanceof GroupShape) {
				DrawingShape c = find(((GroupShape) s).getChildList(), id);
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	/** The handler that takes the mouse: the layer's shape handler unless the host installed its own. */
	public EditHandler getActiveHandler() {
		return activeHandler;
	}

	public void setActiveHandler(EditHandler activeHandler) {
		this.activeHandler = activeHandler;
	}

	public ShapeHandler getShapeHandler() {
		return handler;
	}
}
