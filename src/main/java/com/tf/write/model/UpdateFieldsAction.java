/*
 * Updates the fields of the document set through setDocument. As an action it runs recursively.
 * Document and field errors are printed rather than passed on.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import com.tf.write.WriteFrameApi;
import com.tf.write.model.field.FieldException;
import com.tf.write.model.field.FieldFactory;

/**
 * UpdateFieldsAction
 */
public class UpdateFieldsAction extends XmlInsertAction {
	private WriteFrameApi document;
	
	public UpdateFieldsAction() {
		super("FieldUpdateAction");
	}

	public void actionPerformed(ActionEvent e) {
		this.runUpdate(e, true);
	}

	public void runUpdate(ActionEvent e, boolean recursive) {
		getContext(e);
		try {
			// Only the document given to setDocument is used here; the context fetched above plays
			// no part.
			FieldFactory.updateFields(document, recursive);
		} catch (DocException e1) {
			e1.printStackTrace();
		} catch (FieldException e1) {
			e1.printStackTrace();
		}
	}
	
	public void setDocument(WriteFrameApi document) {
		this.document = document;
	}
}
