package com.tf.write.model;

/** Lays the kit's editor out again after the change the action updater was told of. */
class LayoutTask implements Runnable {
    private final ActionUpdater updater;

    LayoutTask(ActionUpdater updater) {
        this.updater = updater;
    }

    public void run() {
        DocumentContext c = DocumentModel.getDocument(updater.getModel());
        if (c != null) {
            c.revalidate();
        }
    }
}
