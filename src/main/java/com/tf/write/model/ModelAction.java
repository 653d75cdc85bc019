/*
 * Runs an EditSession update over the selected ranges of the document behind the action event, and
 * does nothing when no session can be created.
 */
package com.tf.write.model;

import java.awt.event.ActionEvent;

import com.tf.write.BaseAction;

public class ModelAction extends BaseAction {

	@Override
	public void actionPerformed(ActionEvent ae) {

		DocumentContext dhc = getDocument(ae);
		XMLDocument doc = (XMLDocument) dhc.getDocument();

		EditSession fieldUpdater = EditSession.create(dhc, false);
		if (fieldUpdater == null) {
			return;
		}

		fieldUpdater.update(dhc.getSelectedRanges());
	}
}
