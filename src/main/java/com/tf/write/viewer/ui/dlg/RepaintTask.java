package com.tf.write.viewer.ui.dlg;

import com.tf.write.model.DocumentModel;

/** After the font dialog closes, brings the ruler and the action states up to date with the new formatting. */
class RepaintTask implements Runnable {

	private final DocumentModel model;

	RepaintTask(FontDialog dialog, DocumentModel model) {
		this.model = model;
	}

	public void run() {
		model.getRulerUpdater().update();
		model.getActionUpdater().update();
	}
}
