package com.tf.write.model.view5;

/**
 * Task to re-layout RootView.
 */
class UpdateTask implements Runnable {
    /** not null root view */
    private final RootView target;

    /**
     * constructor using not null root view
     */
    UpdateTask(RootView view) {
        target = view;
    }

    /**
     * re-lays out the target root view.
     */
    public void run() {

        // Relayout is called on whatever RootView.getView returns for the target.
        RootView.getView(target).relayout();

    }
}
