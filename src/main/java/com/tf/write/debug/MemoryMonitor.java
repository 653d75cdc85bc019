/*
 * Reads the runtime's heap figures and shows them in one modal information dialog.
 */
package com.tf.write.debug;

import javax.swing.JOptionPane;

/** Shows the heap usage of the running editor. */
public final class MemoryMonitor {
    private MemoryMonitor() {
    }

    public static void showDetails() {
        Runtime rt = Runtime.getRuntime();
        // Used heap is total minus free; shifting right by 10 divides by 1024 and truncates, so
        // 1536000 bytes shows as 1500 KB.
        long used = rt.totalMemory() - rt.freeMemory();
        JOptionPane.showMessageDialog(null, "Used: " + (used >> 10) + " KB\nTotal: " + (rt.totalMemory() >> 10)
                + " KB\nMax: " + (rt.maxMemory() >> 10) + " KB", "Memory", JOptionPane.INFORMATION_MESSAGE);
    }
}
