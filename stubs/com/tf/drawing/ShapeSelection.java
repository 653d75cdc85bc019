// Stands in for the drawing engine's shape selection: the selected shapes in selection order.
package com.tf.drawing;

import java.util.ArrayList;
import java.util.List;

import com.tf.drawing.handler.ShapeSelectHandler;

public class ShapeSelection {

	private final List<DrawingShape> shapes = new ArrayList<>();

	public int getCount() {
		return shapes.size();
	}

	public DrawingShape getShape(int index) {
		return shapes.get(index);
	}

	public void select(DrawingShape shape) {
		if (!shapes.contains(shape)) {
			shapes.add(shape);
		}
	}

	/** Selects the handler's shape alone. */
	public void select(ShapeSelectHandler handler) {
		shapes.clear();
		select(handler.getShape());
	}

	void deselect(DrawingShape shape) {
		shapes.remove(shape);
	}

	boolean contains(DrawingShape shape) {
		return shapes.contains(shape);
	}

	void clear() {
		shapes.clear();
	}

	/** The property value all selected shapes share, or null when they differ or none is selected. */
	public Object getProperty(Object key) {
		Object value = null;
		for (int i = 0; i < shapes.size(); i++) {
			Object v = shapes.get(i).getProperty(key);
			if (i > 0 && (v == null ? value != null : !v.equals(value))) {
				return null;
			}
			value = v;
		}
		return value;
	}
}
