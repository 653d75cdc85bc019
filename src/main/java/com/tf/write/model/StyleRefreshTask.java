package com.tf.write.model;

/**
 * Refreshes the action and ruler updaters of the document.
 */
class StyleRefreshTask implements Runnable {
	private final DocumentContext document;
	private final DocumentRefresher owner;

	StyleRefreshTask(DocumentRefresher owner, DocumentContext dc) {
		this.owner = owner;
		this.document=dc;
	}
	
	public void run() {
		((DocumentModel)document.getModel()).getActionUpdater().update();
		((DocumentModel)document.getModel()).getRulerUpdater().update();
	}

}
