/*
 * Runnable whose run fetches the document model's ruler updater and calls its update each time it
 * runs.
 */
package com.tf.write.model;

class RefreshTask implements Runnable {
    private final DocumentModel editor;
    private final ViewModel view;

    RefreshTask(ViewModel view, DocumentModel editor) {
        this.view = view;
        this.editor = editor;
    }
    
    public void run() {
        editor.getRulerUpdater().update();
    }
}
