package com.tf.write.model;

import java.awt.event.ActionEvent;

/**
 * GuardedAction is like a DocAction, but displays as disabled
 * except in the proper guarded regions.
 */
class GuardedAction extends DocAction {
  private final ActionGuard guard;
  DocAction delegate;
  
	public GuardedAction(ActionGuard guard, DocAction delegate) {
		// Takes its name from the delegate's Name value, so both show the same label.
		super((String)delegate.getValue("Name"));
		this.guard = guard;
		this.delegate = null;
		this.delegate = delegate;
	}
  
	/**
	 * Runs the delegate without checking the guard; only isEnabled consults it.
	 */
	public void actionPerformed(ActionEvent e) {
		delegate.actionPerformed(e);
	}
  
	/** Reports disabled while the guard's editor is not editable,
	 *  and delegates the decision otherwise.
	 */
	public boolean isEnabled() {
		// A guard with no editor counts as editable.
		if (guard.editor == null || guard.editor.isEditable()) {
			return delegate.isEnabled();
		}
		return false;
	}
}
