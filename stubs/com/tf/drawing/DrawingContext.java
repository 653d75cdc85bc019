// Stands in for the drawing engine's host interface: what the engine asks of the application hosting its
// drawings. A host whose document context is itself a DrawingContext answers the engine-side questions
// through it; otherwise the host's own drawing document answers them.
package com.tf.drawing;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ActionMap;

import com.tf.drawing.handler.DrawingHandler;
import com.tf.drawing.handler.HandlerManager;
import com.tf.drawing.handler.ShapeHandler;
import com.tf.drawing.undo.DrawingUndoManager;

public interface DrawingContext {

	DrawingView getDrawingView();

	DrawingHandler getHandler();

	PictureToolBar getPictureToolBar();

	ActionMap getDrawingActionMap();

	/** The host's document component (the editor), or null. */
	Object getDocumentContext();

	DrawingCanvas createCanvas(Dimension size);

	void setDialogVisible(boolean visible);

	default ActionMap getActionMap() {
		return getDrawingActionMap();
	}

	default DrawingView getView() {
		return getDrawingView();
	}

	default Component getCanvas() {
		DrawingContext t = target();
		return t != null ? t.getCanvas() : this instanceof Component ? (Component) this : null;
	}

	default DrawingDocument getDrawingDocument() {
		DrawingContext t = target();
		return t != null ? t.getDrawingDocument() : DrawingDocument.of(this);
	}

	default DrawingLayer getDrawingLayer() {
		DrawingContext t = target();
		return t != null ? t.getDrawingLayer() : getDrawingDocument().getLayer();
	}

	default ShapeContainer getShapeContainer() {
		DrawingContext t = target();
		return t != null ? t.getShapeContainer() : getDrawingLayer();
	}

	default ShapeHandler getShapeHandler() {
		DrawingContext t = target();
		return t != null ? t.getShapeHandler() : getDrawingLayer().getShapeHandler();
	}

	default HitDetector getHitDetector() {
		DrawingContext t = target();
		return t != null ? t.getHitDetector() : getDrawingDocument().getHitDetector();
	}

	default HandlerManager getHandlerManager() {
		DrawingContext t = target();
		return t != null ? t.getHandlerManager() : getDrawingDocument().getHandlerManager();
	}

	default DrawingUndoManager getUndoManager() {
		DrawingContext t = target();
		return t != null ? t.getUndoManager() : getDrawingDocument().getUndoManager();
	}

	/** Brings the drawing on screen in line with the host's state (repaints the canvas). */
	default void updateState() {
		Component canvas = getCanvas();
		if (canvas != null) {
			canvas.repaint();
		}
	}

	/**
	 * A shape of the type with its type's defaults (fill and outline on) when defaults is set, and a
	 * text box when textBox is set.
	 */
	default DrawingShape createShape(int type, boolean defaults, boolean textBox) {
		DrawingShape shape = new ShapeData(type);
		if (defaults) {
			shape.setFillFormat(new FillFormat());
		}
		if (textBox || type == 202) {
			shape.setTextBox(new TextFrame());
		}
		return shape;
	}

	/** The document context when it is a drawing context other than this one. */
	private DrawingContext target() {
		Object dc = getDocumentContext();
		return dc instanceof DrawingContext && dc != this ? (DrawingContext) dc : null;
	}
}
