package com.tf.write.model.view5;

import com.tf.write.model.DocumentController;

/**
 * Lays out the rest of the document in the background: while active it keeps asking the
 * controller for the next page, and waits when the layout is complete or inactive.
 */
public class LayoutThread extends Thread {
    private final LayoutController controller;
    private boolean active;

    public LayoutThread(LayoutController controller) {
        super("LayoutThread");
        this.controller = controller;
        setDaemon(true);
        setPriority(Thread.NORM_PRIORITY - 1);
    }

    public synchronized void setActive(boolean active) {
        this.active = active;
        notifyAll();
    }

    public void run() {
        try {
            while (!isInterrupted()) {
                synchronized (this) {
                    while (!active || controller.getMode() == LayoutController.MODE_FULL) {
                        wait(active ? 200 : 0);
                        if (active && controller.getMode() != LayoutController.MODE_FULL) {
                            break;
                        }
                    }
                }
                // The document's write lock keeps edits in other threads out of a page being laid out.
                DocumentController doc = (DocumentController) controller.getView().getContent();
                doc.writeLock();
                try {
                    controller.advance();
                } finally {
                    doc.writeUnlock();
                }
                Thread.yield();
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }
}
