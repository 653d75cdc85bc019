/*
 * Runs on the Swing event thread after an SVG export. It returns focus to the document view and,
 * if the view still has a view model, refreshes its ruler and action states.
 */
package com.tf.write.viewer.action;

import com.tf.write.model.DocumentContext;
import com.tf.write.model.ViewModel;

class Save$2 implements Runnable {
	private final DocumentContext component;
    private final Save$SVGSaveWorker worker;
	Save$2(Save$SVGSaveWorker worker,final DocumentContext component) {
        this.worker = worker;
		this.component = component;
	}

	public void run() {
		component.requestFocus();
		final ViewModel viewModel = (ViewModel) component.getViewModel();
		if (viewModel == null) {
			return;
		}
		viewModel.getRulerUpdater().update(component);
		viewModel.getActionUpdater().update(component);
	}
}
