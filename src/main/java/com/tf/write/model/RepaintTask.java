package com.tf.write.model;

/** Tells the model listeners of the kit (status bar, toolbars) that the editor changed. */
class RepaintTask implements Runnable {
    private final ActionUpdater updater;

    RepaintTask(ActionUpdater updater) {
        this.updater = updater;
    }

    public void run() {
        ActionUpdater.flush(updater);
    }
}
