/*
 * Background thread that turns editor, caret and page change notices into a deferred repaint and
 * layout pass. Each notice only sets a ready flag under this object's monitor and wakes the
 * thread. The run loop waits for that flag, then for the AWT event queue to drain, then runs the
 * repaint task and after it the layout task on the event dispatch thread, and clears the flag.
 * Repeated notices before the thread wakes collapse into one pass. interrupt sets the stop flag
 * that ends the loop, and update skips the thread to fire the model change at once.
 */
package com.tf.write.model;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import com.tf.write.model.event.CaretListener;
import com.tf.write.model.event.PageChangeEvent;

public class ActionUpdater extends Thread implements CaretListener, PropertyChangeListener, Serializable {

	public ActionUpdater(DocumentModel _editor) {
		ready = false;
		stopped = false;
		editor = _editor;
		repaintTask = new RepaintTask(this);
		layoutTask = new LayoutTask(this);
	}

	public void onEditorChange(DocumentContext editorcontext) {
		requestReady();
	}

	public void requestReady() {
		setReady(true);
	}

	// waits for a request, then for an empty event queue, then runs both tasks on the EDT
	private void waitForIdle() throws InterruptedException {
		// The flag is tested in a loop around wait() so a spurious wakeup cannot start a pass;
		// setReady's notify holds the same monitor.
		synchronized (this) {
			for (; !ready; wait())
				;
		}
		EventQueue eventqueue = Toolkit.getDefaultToolkit()
				.getSystemEventQueue();
		// Polls every 10 ms until peekEvent finds nothing queued, so both tasks run only after
		// pending input and paint events are handled.
		do {
			if (eventqueue.peekEvent() == null)
				break;
			sleep(10L);
		} while (true);
		// invokeAndWait blocks this thread until the task finishes on the event dispatch thread,
		// so layout always starts after repaint; a task's exception is printed and the loop keeps
		// going.
		try {
			SwingUtilities.invokeAndWait(repaintTask);
		} catch (InvocationTargetException invocationtargetexception) {
			invocationtargetexception.getCause().printStackTrace();
		}
		try {
			SwingUtilities.invokeAndWait(layoutTask);
		} catch (InvocationTargetException invocationtargetexception1) {
			invocationtargetexception1.getCause().printStackTrace();
		}
		setReady(false);
	}

	/**
	 * Only a true value notifies, since clearing the flag has no waiter to wake.
	 */
	private void setReady(boolean flag) {
		synchronized (this) {
			ready = flag;
			if (ready)
				notify();
		}
	}

	/**
	 * The stop flag is set before interrupting because catching InterruptedException in run clears
	 * the thread's interrupted status, and the loop would otherwise go on.
	 */
	public void interrupt() {
		stopped = true;
		super.interrupt();
	}

	/**
	 * Each round sleeps 10 ms and then blocks in waitForIdle; an interrupt from either call lands
	 * in the empty catch, and the next check of the stop flag ends the loop.
	 */
	public void run() {
		do {
			if (isInterrupted() || stopped)
				break;
			try {
				sleep(10L);
				waitForIdle();
			} catch (InterruptedException interruptedexception) {
			}
		} while (true);
	}

	private void flushEditor() {
		editor.fireModelChanged();
	}

	public void propertyChange(PropertyChangeEvent propertychangeevent) {
		propertychangeevent.getNewValue();
		propertychangeevent.getSource();
	}

	public void onPageChange(PageChangeEvent pagechangeevent) {
		requestReady();
	}

	/** Tells the model listeners of the change now, without waiting for the queue. */
	public void update() {
		flushEditor();
	}

	public void update(DocumentContext context) {
		update();
	}

	DocumentModel getModel() {
		return editor;
	}

	static void flush(ActionUpdater actionupdater) {
		actionupdater.flushEditor();
	}

	private final DocumentModel editor;
	private boolean ready;
	private boolean stopped;
	private Runnable repaintTask;
	private Runnable layoutTask;
}
