package com.tf.write.viewer.ui.dlg;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.tf.write.WriteFrameApi;
import com.tf.write.resource.MessageResources;

/**
 * Asks what to delete when Backspace removes table cells: the whole rows or the whole columns
 * of the selection, which the frame's DeleteRow or DeleteColumn action then does.
 */
public final class CellDeleteDialog {

	private static final String[] ACTIONS = { "DeleteRow", "DeleteColumn" };

	private CellDeleteDialog() {
	}

	public static void showDialog(WriteFrameApi frame) {
		Object[] choices = { MessageResources.getString("IDS_DELETE_ENTIRE_ROW"), MessageResources.getString("IDS_DELETE_ENTIRE_COLUMN") };
		Object choice = JOptionPane.showInputDialog(frame instanceof Component ? (Component) frame : null, null,
				MessageResources.getString("IDS_DELETE_CELLS_TITLE"), JOptionPane.QUESTION_MESSAGE, null, choices, choices[0]);
		for (int i = 0; i < choices.length; i++) {
			if (choices[i].equals(choice)) {
				frame.dispatchAction(ACTIONS[i], new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, ACTIONS[i]));
			}
		}
	}
}
