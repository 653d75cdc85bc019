package com.tf.write;

import javax.swing.SwingUtilities;

/**
 * Loads a document in the background (DocumentLoadTask), then registers its file with the
 * DocumentRegistry.
 */
public class FileOpenThread extends Thread {
    private final String fileName;
    private final WriteApplet applet;

    public FileOpenThread(WriteApplet applet, String fileName) {
        super("FileOpenThread");
        this.applet = applet;
        this.fileName = fileName;
    }

    public void run() {
        new DocumentLoadTask(applet, fileName).run();
        SwingUtilities.invokeLater(new DeferredRepaintTask(this));
    }

    static String getFileName(FileOpenThread thread) {
        return thread.fileName;
    }
}
