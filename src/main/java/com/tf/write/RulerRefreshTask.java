/*
 * Runnable that refreshes the viewer's horizontal ruler and then its vertical ruler through
 * WriteEmbedViewer.refreshRuler.
 */
package com.tf.write;

class RulerRefreshTask implements Runnable {
    
    private final WriteEmbedViewer viewer;

    RulerRefreshTask(WriteEmbedViewer view) {
        viewer = view;
    }
    
    public void run() {
        WriteEmbedViewer.refreshRuler(viewer, viewer.horizontalRuler);
        WriteEmbedViewer.refreshRuler(viewer, viewer.verticalRuler);
    }
}
