package com.tf.common.control;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

/**
 * Stands in for the outside check-box menu item bound to an action (its state follows
 * Action.SELECTED_KEY).
 */
public class CheckBoxActionItem extends JCheckBoxMenuItem {

	public CheckBoxActionItem(Action action) {
		super(action);
	}
}
