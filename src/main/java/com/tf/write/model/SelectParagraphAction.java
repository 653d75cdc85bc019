/*
 * Under the name "select-paragraph", runs a ToggleStyleAction2 and then an IndentAction on the
 * same event; both are created once per instance.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class SelectParagraphAction  extends DocAction {
  private Action toggleAction = new ToggleStyleAction2("pigdog", false);
  private Action indentAction = new IndentAction("pigdog", true);
  
	SelectParagraphAction() {
		super("select-paragraph");
	}
	
	public void actionPerformed(ActionEvent e) {
	    toggleAction.actionPerformed(e);
	    indentAction.actionPerformed(e);
	}
}
