/*
 * Cuts the selection by passing the document context to the model's "xml-cutaction" action, then
 * enables the view's Paste action. Availability uses the same rule as Copy: the base bit, then a
 * special drag state or a non-empty selection.
 */
package com.tf.write.viewer.action;

import com.tf.write.BaseAction;
import com.tf.write.WriteFrameApi;
import com.tf.write.model.ModelBase;
import com.tf.write.model.DocumentContext;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class Cut extends BaseAction {
	
	public void actionPerformed(ActionEvent e) {
		// The action runs only while getAvailability reports bit one.
		if (!isBitOneSet(getAvailability(getWriteView(e))))
			return;

		WriteFrameApi view = getWriteView(e);		
		DocumentContext context = getViewContext(e).getController().getContext();
		ModelBase act = (ModelBase) context.getModel();
		Action copy = act.getAction("xml-cutaction");
		// The context is the event source, as the model-level actions expect.
		copy.actionPerformed(new ActionEvent(context, ActionEvent.ACTION_PERFORMED,"Cut"));
		
		// This is a dirty hack to enable the paste menu.
		BaseAction paste = (BaseAction)view.getActions().get("Paste");
		paste.setEnabled(true);
	}
	
	public int getAvailability(WriteFrameApi view) {
		// When the base check fails, the selection is never inspected.
		if (!isBitOneSet(super.getAvailability(view))) {
			return 0;
		}

		DocumentContext context = view.getViewContext().getController().getContext();

		// selection types other than 0, 1 and -1 can always be cut
		int selType = context.getCaret().getDragState();
		if (selType != 0 && selType != 1 && selType != -1) {
			return 1;
		}
		// A null range array and an empty array both mean there is nothing to cut.
		if (context.getSelectedRanges() != null && context.getSelectedRanges().length > 0) {
			return 1;
		}
		return 0;
	}
}
