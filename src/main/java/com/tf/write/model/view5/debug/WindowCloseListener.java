package com.tf.write.model.view5.debug;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes the layout viewer when its window is closed, so closing it leaves the editor running.
 */
class WindowCloseListener extends WindowAdapter {
    private final LayoutViewer viewer;

    WindowCloseListener(LayoutViewer viewer) {
        this.viewer = viewer;
    }

    public void windowClosing(WindowEvent e) {
        viewer.dispose();
    }
}
