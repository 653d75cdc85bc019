/*
 * A Runnable that refreshes a document's ruler through its ruler updater and, when the given
 * document action is hidden, also refreshes the document's action updater.
 */
package com.tf.write;

import com.tf.write.model.DocumentModel;

class DocumentRunnable implements Runnable {
    private final DocumentModel document;
    private final BaseDocAction docAction;

    private final WriteAction action;

    DocumentRunnable(WriteAction action, DocumentModel document,
            BaseDocAction da) {
        this.action = action;
        this.document = document;
        this.docAction = da;
    }

    public void run() {
        if (document != null && document.getRulerUpdater() != null)
            document.getRulerUpdater().update();

        // Only the ruler step checks document for null, so this step requires a non-null document
        // whenever docAction is hidden.
        if(docAction != null && docAction.isHidden()){
            document.getActionUpdater().update();
        }
    }
}
