/*
 * Action that moves keyboard focus to the editor's component and is enabled only while that
 * component is editable.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FocusAction extends AbstractAction {

	FocusAction(EditorUI _editor) {
		editor = _editor;
	}

	public void actionPerformed(ActionEvent actionevent) {
		editor.component.requestFocus();
	}

	public boolean isEnabled() {
		return editor.component.isEditable();
	}

	private final EditorUI editor;
}
