// Stands in for the drawing engine's drawing action: an action bound to the drawing host it acts on.
package com.tf.drawing.action;

import javax.swing.AbstractAction;

import com.tf.drawing.DrawingContext;

public abstract class DrawingAction extends AbstractAction {

	private DrawingContext context;

	public void setContext(DrawingContext context) {
		this.context = context;
	}

	public DrawingContext getContext() {
		return context;
	}
}
