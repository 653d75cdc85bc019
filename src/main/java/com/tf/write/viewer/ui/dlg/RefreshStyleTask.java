package com.tf.write.viewer.ui.dlg;

import com.tf.write.model.DocumentModel;

/** After the bullets and numbering dialog closes, brings the ruler and the action states up to date. */
class RefreshStyleTask implements Runnable {

	private final DocumentModel model;

	RefreshStyleTask(ListStyleDialog dialog, DocumentModel model) {
		this.model = model;
	}

	public void run() {
		model.getRulerUpdater().update();
		model.getActionUpdater().update();
	}
}
