/*
 * Pastes by passing the document context to the model's "xml-pasteaction" action. Availability is
 * off when the base check fails or the selection starts in a sub-document of type 7, and each of
 * these sets pasteBlocked.
 */
package com.tf.write.viewer.action;

import com.tf.write.BaseAction;
import com.tf.write.WriteFrameApi;
import com.tf.write.model.ModelBase;
import com.tf.write.model.ClipboardPaste;
import com.tf.write.model.DocumentContext;
import com.tf.write.model.Element;
import com.tf.write.model.ModelProperties;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class Paste extends BaseAction {
	
	/**
	 * Set while the action is unavailable; the next availability check
	 * then asks the clipboard directly.
	 */
	
	boolean pasteBlocked = false;
	
	public void actionPerformed(ActionEvent e) {
		// The action runs only while getAvailability reports bit one.
		if (!isBitOneSet(getAvailability(getWriteView(e))))
			return;

		DocumentContext context = getViewContext(e).getController().getContext();
		ModelBase act = (ModelBase) context.getModel();
		Action paste = act.getAction("xml-pasteaction");
		paste.actionPerformed(new ActionEvent(context, ActionEvent.ACTION_PERFORMED, "Paste"));
	}

	public int getAvailability(WriteFrameApi view) {
		if (!isBitOneSet(super.getAvailability(view))) {
			// Setting the block makes the next available call check the clipboard itself.
			pasteBlocked = true;	// block
			return 0;
		}
		
		//check if the selected area is in subdoc. if so cancel.
		DocumentContext context = view.getViewContext().getController().getContext();
		Element el = ((XMLDocument)context.getDocument()).findTagAt(context.getSelectionStart(), XML.Tag.SUB_DOCUMENT);
		boolean isInSubDoc = false;
		// Only a sub-document with type 7 blocks pasting; other sub-documents fall through.
		if (el != null && ModelProperties.getSubDocType(el.getAttributes()) == 7) {
			isInSubDoc = true;
		}
		if (isInSubDoc) { 
			pasteBlocked = true;	// block
			return 0;		// do nothing.
		}
		
		
		// Example: the base check fails and returns 0 with the block set. The next call clears the
		// block and answers from ClipboardPaste. Later calls follow the enabled state.
		if (pasteBlocked) {			// is blocked?
			pasteBlocked = false;	// remove block
			
			return ClipboardPaste.isClipboardAvailable() ? 1 : 0;
		} else {
			// Copy and Cut enable the view's "Paste" action, so here availability follows that
			// flag.
			BaseAction paste = (BaseAction)view.getActions().get("Paste");
			return paste.isEnabled() ? 1 : 0;
		}
	}
	
}
