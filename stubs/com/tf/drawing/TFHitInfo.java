// Stands in for the drawing engine's hit information: what a mouse event hit (-1 nothing, 18 a pass-through
// area such as text inside a shape, other values a shape part as in HandleHit).
package com.tf.drawing;

import java.awt.event.MouseEvent;

public class TFHitInfo {

	private final ShapeView view;
	private final int hitType;
	private MouseEvent event;

	public TFHitInfo(ShapeView view, int hitType, MouseEvent event) {
		this.view = view;
		this.hitType = hitType;
		this.event = event;
	}

	public ShapeView getView() {
		return view;
	}

	public int getHitType() {
		return hitType;
	}

	public void setEvent(MouseEvent event) {
		this.event = event;
	}
}
