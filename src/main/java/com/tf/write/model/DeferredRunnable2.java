/*
 * Runnable whose run asks the ruler updater of the DocumentModel given at construction to start a
 * pass, through requestReady.
 */
package com.tf.write.model;

class DeferredRunnable2 implements Runnable {

	DeferredRunnable2(ViewModel layoutmap, DocumentModel paragraphstoryitem) {
		editor = layoutmap;
		story = paragraphstoryitem;
	}

	public void run() {
		story.getRulerUpdater().requestReady();
	}

	private final DocumentModel story;
	private final ViewModel editor;
}
