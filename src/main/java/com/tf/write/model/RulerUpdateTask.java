package com.tf.write.model;

/**
 * Runnable whose run asks the given document's ruler updater to update, once per call.
 */
class RulerUpdateTask implements Runnable {

    private final DocumentHost host;

    private final DocumentModel document;

    RulerUpdateTask(DocumentHost host, DocumentModel document) {
        this.host = host;
        this.document = document;
    }

    public void run() {
        document.getRulerUpdater().update();
    }
}
