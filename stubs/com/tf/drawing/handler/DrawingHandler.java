// A plain stand-in for the drawing engine's handler request: a request of a kind (type) on a host's drawing
// view; processing it refreshes the host.
package com.tf.drawing.handler;

import java.awt.Component;

import com.tf.drawing.DrawingView;

public class DrawingHandler {

	private final Object context;
	private final DrawingView view;
	private final int type;

	public DrawingHandler(Object context, DrawingView view, int type) {
		this.context = context;
		this.view = view;
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/** Repaints the host (and its drawing view) when they are components. */
	void execute() {
		if (context instanceof Component) {
			((Component) context).repaint();
		}
		if (view instanceof Component) {
			((Component) view).repaint();
		}
	}
}
