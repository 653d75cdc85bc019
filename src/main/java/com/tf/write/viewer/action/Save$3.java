package com.tf.write.viewer.action;

import com.tf.write.model.DocumentContext;
import com.tf.write.model.ViewModel;

class Save$3 implements Runnable {
	private final DocumentContext component;
    private final Save$SaveWorker worker;
	Save$3(Save$SaveWorker worker,final DocumentContext component) {
        this.worker = worker;
		this.component = component;
	}

	/**
	 * Posted from writeFile's finally block, so focus and the ruler and action states are
	 * refreshed after every write attempt.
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
