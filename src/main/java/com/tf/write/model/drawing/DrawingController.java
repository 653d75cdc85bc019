package com.tf.write.model.drawing;

import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.HitResult;
import com.tf.drawing.SelectionState;
import com.tf.drawing.handler.EditHandler;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.DocumentController;
import com.tf.write.model.view5.EditorView;
import com.tf.write.model.view5.view.DrawingContainerView;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Takes the mouse over the shapes of a Write document; installed as the active handler of the
 * document's drawing layer. A press on a shape selects it (shift adds it to the selection) and
 * holds the mouse until it is released, and the caret holds an object selection while shapes are
 * selected (so the context menu offers the drawing items); a double click on a shape opens the
 * drawing dialog.
 * Grouped shapes are selected through their top-level group.
 */
public class DrawingController extends MouseInputAdapter implements EditHandler {

	private final DrawingContext context;
	private final DrawingContainerView view;
	private boolean active;

	/**
	 * @param context the document's drawing context
	 * @param view the view of the document's shapes, which hit-tests them
	 */
	public DrawingController(DrawingContext context, DrawingContainerView view) {
		this.context = context;
		this.view = view;
	}

	/** The controller of an editor's shapes: the view of its body's drawings hit-tests them. */
	public DrawingController(DocumentContext editor) {
		this(editor, null);
	}

	public boolean isActive() {
		return active;
	}

	public void mousePressed(MouseEvent e) {
		DrawingShape shape = hitShape(e);
		if (shape == null) {
			return;
		}
		SelectionState selection = view().getContainer().getSelectionState();
		// A press on a shape already selected keeps the whole selection, so it can be worked on.
		if (!e.isShiftDown() && !isSelected(selection, shape)) {
			selection.setActive(false);
		}
		selection.select(shape);
		active = true;
		setObjectSelected(true);
		context.updateState();
		refreshActions(context);
	}

	public void mouseReleased(MouseEvent e) {
		active = false;
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2 && hitShape(e) != null) {
			// the frame's drawing context opens the drawing dialog; an editor's own only blocks its input
			DocumentContext editor = context instanceof DocumentContext ? (DocumentContext) context : null;
			DrawingContext host = editor != null && editor.getApplication() != null
					? editor.getApplication().getDrawingContext() : context;
			host.setDialogVisible(true);
		}
	}

	/** Drops the shape selection, so the text selection takes over. */
	public void deselectAll() {
		SelectionState selection = context.getShapeContainer().getSelectionState();
		if (selection.getCount() > 0) {
			selection.setActive(false);
			setObjectSelected(false);
			context.updateState();
			refreshActions(context);
		}
	}

	/** The caret holds an object selection (input state 10) while shapes are selected, else none (1). */
	private void setObjectSelected(boolean selected) {
		if (context instanceof DocumentContext && ((DocumentContext) context).getCaret() != null) {
			((DocumentContext) context).getCaret().setInputState(selected ? 10 : 1);
		}
	}

	/** The frame's actions follow the shape selection (grouping, order, formats). */
	private static void refreshActions(DrawingContext context) {
		if (context instanceof DocumentContext && ((DocumentContext) context).getApplication() != null) {
			((DocumentContext) context).getApplication().refresh();
		}
	}

	private DrawingShape hitShape(MouseEvent e) {
		DrawingContainerView v = view();
		HitResult hit = v == null ? new HitResult(null, -1, e) : v.hitTest(e);
		if (!hit.isHit() || hit.getView() == null) {
			return null;
		}
		DrawingShape shape = hit.getView().getShape();
		while (shape.getParent() != null) {
			shape = shape.getParent();
		}
		return shape;
	}

	/**
	 * The shapes of the context's editor changed (order, grouping, wrapping): its document is
	 * modified, its pages are laid out again and repainted, and the frame's actions follow.
	 */
	public static void relayout(DrawingContext context) {
		Object dc = context.getDocumentContext();
		if (dc instanceof DocumentContext && ((DocumentContext) dc).getViewManager() != null) {
			DocumentContext editor = (DocumentContext) dc;
			if (editor.getDocument() instanceof DocumentController) {
				((DocumentController) editor.getDocument()).setModified(true);
			}
			EditorView root = editor.getViewManager().getView(editor);
			if (root != null) {
				root.getDrawingContainer(0).refresh();
			}
			if (editor.getApplication() != null) {
				editor.getApplication().setModified(true);
			}
			refreshActions(editor);
		}
		context.updateState();
	}

	private DrawingContainerView view() {
		if (view == null && context instanceof DocumentContext) {
			DocumentContext editor = (DocumentContext) context;
			EditorView root = editor.getViewManager() == null ? null : editor.getViewManager().getView(editor);
			return root == null ? null : root.getDrawingContainer(0);
		}
		return view;
	}

	private static boolean isSelected(SelectionState selection, DrawingShape shape) {
		for (int i = 0; i < selection.getCount(); i++) {
			if (selection.getShape(i) == shape) {
				return true;
			}
		}
		return false;
	}
}
