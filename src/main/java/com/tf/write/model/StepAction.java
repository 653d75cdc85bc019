package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.UIManager;

/**
 * An action that can be used to move the caret.
 */
class StepAction extends DocAction {
	/** Should the selection actually increase? */
	private boolean increase;

	/** 
	 * Creates a new step action with the given name.
	 * 
	 * @param name
	 *            of the action.
	 */
	StepAction(String name, boolean increase) {
		super(name);

		this.increase = increase;
	}

	/** {@inheritDoc} */
	public void actionPerformed(ActionEvent e) {
		DocumentContext target = getTargetFrom(e);
		if (target != null) {
			try {
				int start = target.getCaretPosition();
				// The step target is computed from the current caret position.
				int position = CounterUtil.getStepPosition(target, start);
				
				if (this.increase == true) {
					target.moveCaretPosition(position);
				} else {
					target.setCaretPosition(position);
				}
			} catch (DocException ex) {
				UIManager.getLookAndFeel().provideErrorFeedback(target);
			}
		}
	}
}
