package com.tf.common.control;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * Stands in for the outside menu item bound to an action.
 */
public class ActionMenuItem extends JMenuItem {

	public ActionMenuItem(Action action) {
		super(action);
	}
}
