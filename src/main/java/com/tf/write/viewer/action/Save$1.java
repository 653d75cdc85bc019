package com.tf.write.viewer.action;

import com.tf.write.model.DocumentContext;
import com.tf.write.model.ViewModel;

class Save$1 implements Runnable {

	private final DocumentContext component;

	private final Save owner;

	Save$1(final Save owner, final DocumentContext component) {

		this.owner = owner;
		this.component = component;
	}

	/**
	 * Runs on the event thread after a cancelled Save As to refocus the document and refresh the
	 * ruler and action states.
	 */
	public void run() {

		component.requestFocus();
		final ViewModel viewModel = (ViewModel) component.getViewModel();
		if (viewModel == null) {
			// the editor was closed meanwhile (Close saves first): it has no kit any more
			return;
		}
		viewModel.getRulerUpdater().update(component);
		viewModel.getActionUpdater().update(component);
	}
}
