package com.tf.common.control;

import java.awt.Point;

import javax.swing.Action;
import javax.swing.JMenu;

/**
 * Stands in for the outside tool-bar button that opens a menu of actions: a JMenu (placed in a
 * menu bar on the tool bar) whose popup can be set to open below the button.
 */
public class ActionButton extends JMenu {

	private int popupPosition;

	public ActionButton(Action action) {
		super(action);
	}

	public ActionButton(String text) {
		super(text);
	}

	/** 1 opens the popup right below the button; 0 leaves the placement to JMenu. */
	public void setPopupPosition(int position) {
		popupPosition = position;
	}

	protected Point getPopupMenuOrigin() {
		if (popupPosition == 1) {
			return new Point(0, getHeight());
		}
		return super.getPopupMenuOrigin();
	}
}
