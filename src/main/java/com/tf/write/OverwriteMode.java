package com.tf.write;

import com.tf.write.viewer.ui.control.StatusBarPanel;

/**
 * The typing mode shared by all windows: insert (INS, the default) or overwrite (OVR).
 */
public final class OverwriteMode {

    private static boolean on;

    private OverwriteMode() {
    }

    public static boolean isOn() {
        return on;
    }

    /**
     * Switches the mode and repaints the OVR indicator of the window's status bar.
     */
    public static void toggle(WriteFrameApi frame) {
        on = !on;
        Object statusBar = frame == null ? null : frame.getStatusBar();
        if (statusBar instanceof StatusBarPanel) {
            ((StatusBarPanel) statusBar).updateOvrColor();
        }
    }
}
