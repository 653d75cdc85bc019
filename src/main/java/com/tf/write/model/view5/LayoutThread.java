package com.tf.write.model.view5;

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
                controller.advance();
                Thread.yield();
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }
}
