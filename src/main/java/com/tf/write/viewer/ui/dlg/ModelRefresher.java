package com.tf.write.viewer.ui.dlg;

import com.tf.write.model.DocumentModel;

/**
 * Refreshes the ruler and the actions of a document model.
 * 
 */
class ModelRefresher implements Runnable {
    
    private final DocumentModel model;
    private final SizeInfo owner;

    ModelRefresher(SizeInfo panes, DocumentModel model) {
        this.owner = panes;
        this.model = model;
    }

    /**
     * Updates the model's ruler first and then its action states.
     */
    @Override
    public void run() {
        model.getRulerUpdater().update();
        model.getActionUpdater().update();
    }
}
