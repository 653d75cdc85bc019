package com.tf.write.model;

import com.tf.write.WriteFrameApi;
import com.tf.write.WriteMode;

import javax.swing.SwingUtilities;

/**
 * Opens a file named by a hyperlink: in its window if it is open, else in a new one.
 */
public class FileLoadTask implements Runnable {
    private final String path;

    public FileLoadTask(String path, WriteFrameApi frame) {
        this.path = path;
    }

    public void run() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                WriteMode.open(path);
            }
        });
    }
}
