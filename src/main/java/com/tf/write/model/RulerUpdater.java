package com.tf.write.model;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import com.tf.write.model.event.CaretListener;
import com.tf.write.model.event.PageChangeEvent;

/**
 * Background thread that keeps the ruler of an editor up to date: after a caret or editor change
 * it waits until the event queue is idle, then tells the kit's property listeners (the ruler) the
 * attributes of the paragraph the caret is in.
 */
public class RulerUpdater extends Thread implements CaretListener, PropertyChangeListener {
    private final DocumentModel model;
    private boolean requested;
    private volatile boolean stopped;

    public RulerUpdater(DocumentModel model) {
        this.model = model;
    }

    /** Asks for an update once the event queue is idle. */
    public synchronized void requestUpdate() {
        requested = true;
        notifyAll();
    }

    public void requestReady() {
        requestUpdate();
    }

    public void caretChanged(PageChangeEvent e) {
        requestUpdate();
    }

    public void propertyChange(PropertyChangeEvent e) {
        requestUpdate();
    }

    /** Updates the ruler now from the kit's editor. */
    public void update() {
        DocumentContext c = DocumentModel.getDocument(model);
        if (c != null) {
            update(c);
        }
    }

    /** Updates the ruler now from the paragraph at the caret of c. */
    public void update(DocumentContext c) {
        if (!(c.getDocument() instanceof Model)) {
            return;
        }
        Model doc = (Model) c.getDocument();
        AttributeMap paragraph;
        doc.readLock();
        try {
            Element p = doc.getParagraphElement(c.getCaretPosition());
            paragraph = p == null ? null : p.getAttributes();
        } finally {
            doc.readUnlock();
        }
        if (paragraph != null) {
            model.firePropertyChanged(paragraph, true, false, false, false);
        }
    }

    /** Stops the updater for good. */
    public static void release(RulerUpdater updater) {
        if (updater != null) {
            updater.interrupt();
        }
    }

    public void interrupt() {
        stopped = true;
        super.interrupt();
    }

    public void run() {
        while (!stopped) {
            try {
                synchronized (this) {
                    while (!requested) {
                        wait();
                    }
                    requested = false;
                }
                while (EventQueue.isDispatchThread() == false
                        && java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().peekEvent() != null) {
                    sleep(10L);
                }
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        update();
                    }
                });
            } catch (InterruptedException e) {
                // stopped is checked again
            } catch (java.lang.reflect.InvocationTargetException e) {
                e.getCause().printStackTrace();
            }
        }
    }
}
