package com.tf.common.swing;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Stands in for the outside action with an on/off state, kept in Action.SELECTED_KEY so that
 * toggle buttons and check-box items bound to it follow the state.
 */
public abstract class ToggleAction extends AbstractAction {

	public boolean isSelected() {
		return Boolean.TRUE.equals(getValue(Action.SELECTED_KEY));
	}

	public void setSelected(boolean selected) {
		putValue(Action.SELECTED_KEY, Boolean.valueOf(selected));
	}
}
