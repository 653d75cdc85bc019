/*
 * Wraps a ruler refresh as a Runnable: run calls update on the document model's ruler updater, so
 * the refresh can be handed to anything that runs Runnables.
 */
package com.tf.write.viewer.ui.dlg;

import com.tf.write.model.DocumentModel;

class RefreshTask implements Runnable
{
    private final DocumentModel document;
    private final LayoutDialog dialog;

    RefreshTask(LayoutDialog dlg, DocumentModel doc)
    {
        this.dialog = dlg;
        this.document = doc;
    }

    @Override // java.lang.Runnable
    public void run()
    {
        this.document.getRulerUpdater().update();
    }
}
