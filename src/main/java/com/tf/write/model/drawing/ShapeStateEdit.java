package com.tf.write.model.drawing;

import com.tf.drawing.Anchor;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeBounds;
import com.tf.write.model.DocumentContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * The shapes of a document before and after a drawing action (order, grouping, places, wrapping):
 * the shapes of each list, and each shape's anchor, bounds and properties. Undoing puts the earlier
 * state back and redoing the later one; the pages are then laid out again. It is kept in the
 * editor's undo history with the text edits.
 */
public class ShapeStateEdit extends AbstractUndoableEdit {

	private final DrawingContext context;
	private final IShapeList list;
	private final State before;
	private State after;

	private ShapeStateEdit(DrawingContext context) {
		this.context = context;
		list = context.getShapeContainer().getShapeList();
		before = new State(list);
	}

	/** Notes the shapes of the context's document before an action. */
	public static ShapeStateEdit begin(DrawingContext context) {
		return new ShapeStateEdit(context);
	}

	/** Notes the shapes after the action, and puts the edit in the editor's undo history when they changed. */
	public void end() {
		after = new State(list);
		Object dc = context.getDocumentContext();
		if (dc instanceof DocumentContext && !after.same(before)) {
			((DocumentContext) dc).getUndoHistory().addEdit(this);
		}
	}

	public String getPresentationName() {
		return "Drawing";
	}

	public void undo() {
		super.undo();
		before.restore();
		DrawingController.relayout(context);
	}

	public void redo() {
		super.redo();
		after.restore();
		DrawingController.relayout(context);
	}

	/** The shapes of a list and of the groups in it, with their anchors, bounds and properties. */
	private static final class State {
		private final Map<IShapeList, List<DrawingShape>> lists = new LinkedHashMap<IShapeList, List<DrawingShape>>();
		private final Map<DrawingShape, Object[]> shapes = new HashMap<DrawingShape, Object[]>();

		State(IShapeList top) {
			note(top);
		}

		private void note(IShapeList l) {
			List<DrawingShape> members = new ArrayList<DrawingShape>();
			for (int i = 0; i < l.getCount(); i++) {
				DrawingShape s = l.getShape(i);
				members.add(s);
				shapes.put(s, new Object[] { s.getAnchor(), s.getBounds(), new HashMap<Object, Object>(s.getProperties()) });
				if (s instanceof GroupShape) {
					note(((GroupShape) s).getChildList());
				}
			}
			lists.put(l, members);
		}

		boolean same(State other) {
			if (!lists.equals(other.lists) || !shapes.keySet().equals(other.shapes.keySet())) {
				return false;
			}
			for (Map.Entry<DrawingShape, Object[]> e : shapes.entrySet()) {
				if (!java.util.Arrays.equals(e.getValue(), other.shapes.get(e.getKey()))) {
					return false;
				}
			}
			return true;
		}

		/** Every list is emptied before any is filled, so each shape ends in the list that holds it. */
		@SuppressWarnings("unchecked")
		void restore() {
			for (IShapeList l : lists.keySet()) {
				while (l.getCount() > 0) {
					l.removeShapeAt(l.getCount() - 1);
				}
			}
			for (Map.Entry<IShapeList, List<DrawingShape>> e : lists.entrySet()) {
				for (int i = 0; i < e.getValue().size(); i++) {
					e.getKey().insertShape(i, e.getValue().get(i));
				}
			}
			for (Map.Entry<DrawingShape, Object[]> e : shapes.entrySet()) {
				DrawingShape s = e.getKey();
				s.setAnchor((Anchor) e.getValue()[0]);
				s.setBounds((ShapeBounds) e.getValue()[1]);
				s.getProperties().clear();
				s.getProperties().putAll((Map<Object, Object>) e.getValue()[2]);
			}
		}
	}
}
