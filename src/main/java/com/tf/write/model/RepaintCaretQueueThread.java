package com.tf.write.model;

import java.util.LinkedHashSet;

import javax.swing.SwingUtilities;

/**
 * Collects the carets whose bounds must be updated after a move and updates them on the event
 * thread, each once however often it moved in between.
 */
final class RepaintCaretQueueThread implements Runnable {
    private static final LinkedHashSet<DocumentCaret> queue = new LinkedHashSet<DocumentCaret>();
    private static boolean posted;

    private RepaintCaretQueueThread() {
    }

    static void enqueue(DocumentCaret caret) {
        synchronized (queue) {
            queue.add(caret);
            if (posted) {
                return;
            }
            posted = true;
        }
        SwingUtilities.invokeLater(new RepaintCaretQueueThread());
    }

    static void remove(DocumentCaret caret) {
        synchronized (queue) {
            queue.remove(caret);
        }
    }

    static void purge() {
        synchronized (queue) {
            queue.clear();
        }
    }

    public void run() {
        DocumentCaret[] carets;
        synchronized (queue) {
            carets = queue.toArray(new DocumentCaret[queue.size()]);
            queue.clear();
            posted = false;
        }
        for (int i = 0; i < carets.length; i++) {
            carets[i].updateCaretBounds();
            new BackgroundRunner(this, carets[i]).run();
        }
    }
}
