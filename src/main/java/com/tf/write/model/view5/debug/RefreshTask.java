package com.tf.write.model.view5.debug;

/**
 * Rebuilds a layout tree panel's tree; queued on the event dispatch thread after view events.
 */
class RefreshTask implements Runnable {
    private final LayoutTreePanel panel;

    RefreshTask(LayoutTreePanel panel) {
        this.panel = panel;
    }

    public void run() {
        LayoutTreePanel.updateTree(panel);
    }
}
