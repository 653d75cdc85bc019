package com.tf.common.control;

import javax.swing.Action;
import javax.swing.JRadioButtonMenuItem;

/**
 * Stands in for the outside radio menu item bound to an action (its state follows
 * Action.SELECTED_KEY).
 */
public class RadioActionItem extends JRadioButtonMenuItem {

	public RadioActionItem(Action action) {
		super(action);
	}
}
