/*
 * Checks the selected ranges of an editable document and shows one of two messages when the check
 * fails.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import com.tf.write.BaseAction;
import com.tf.write.util.MessageDialog;

public class SelectionValidationAction extends BaseAction {
	
	public void actionPerformed(ActionEvent e) {
		// get current Text Component.
		DocumentContext dctx = getDocument(e);

		XMLDocument doc = (XMLDocument) dctx.getDocument(); 
		
		// Non-editable documents return before any selection update.
		if(!RowUtil.isEditable(dctx)){
			return;
		}
					
		// A result of -1 or -2 picks one of two message keys; any other result shows nothing.
		int sel = EditSession.create(dctx, false).update(dctx.getSelectedRanges(), true);
		
		// report an invalid selection
		if(sel == -1){
			MessageDialog.show(null, "IDMS_INVALID_SELECTION", 0);
		}
		if(sel == -2){
			MessageDialog.show(null, "IDMS_INVALID_SELECTION_SPLIT", 0);
		}
	}
}
