package com.tf.write.viewer.ui.control;

import com.tf.common.control.BasePopupMenu;

import java.util.ArrayList;

import javax.swing.Action;

/**
 * The special {@link BasePopupMenu} for a popup menu implemented with {@link Action}s
 *
 */
public class ActionPopupMenu extends BasePopupMenu {

	/**
	 * All elements are {Action, String} arrays.
	 */
	private ArrayList actions = null;
	
	public ActionPopupMenu() {
		
		addPopupMenuListener(new PopupCloseListener(this));
	}
	
	/**
	 * Add Action together with the name to be bound to it later.
	 * 
	 * @param action Action to be added
	 * @param name string to be bound.
	 */
	public void addAction(Action action, String name) {
		
		if (actions == null) {
			actions = new ArrayList(5);
		}
		
		// Each entry is a two-element array {action, name}; the list is created on the first add.
		actions.add(new Object[] {action, name});
	}
	
	/**
	 * Apply action names by re setting the "Name" property of the registerd actions.
	 */
	public void applyActionNames() {
		if (actions != null) {
			for (int i = 0; i < actions.size(); i++) {
				Object[] objs = (Object[])actions.get(i);
				Action action = (Action)objs[0];
				
				// Writing Action.NAME changes the text of every component bound to this action.
				action.putValue(Action.NAME, (String)objs[1]);
			}
			
			// The list is dropped after applying, so each name is applied once; a later addAction
			// starts a new list.
			actions = null;
		}
	}
}
