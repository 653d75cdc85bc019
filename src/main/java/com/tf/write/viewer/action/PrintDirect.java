/*
 * Prints the document straight through PrintHelper with no dialog, using the view and view model
 * from the event, only while availability reports bit one.
 */
package com.tf.write.viewer.action;

import com.tf.write.BaseAction;
import com.tf.write.WriteFrameApi;
import com.tf.write.viewer.print.PrintHelper;

import java.awt.event.ActionEvent;

/**
 * Prints document without dialog.
 */

public class PrintDirect extends BaseAction {

	public void actionPerformed(ActionEvent e) {
		if (!isBitOneSet(getAvailability(getWriteView(e)))) return;
		
		PrintHelper.print(getWriteView(e), getViewModel(e));
	}
	
	public int getAvailability(WriteFrameApi view) {
		return super.getAvailability(view);
	}
}
