package com.tf.write.model;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import com.tf.write.model.event.CaretListener;
import com.tf.write.model.event.DocumentListener2;
import com.tf.write.model.event.PageChangeEvent;
import com.tf.write.model.event.ViewEvent;
import com.tf.write.model.util.WordFinder;
import com.tf.write.model.util.TextRange;
import com.tf.write.model.view5.EditorView;
import com.tf.write.model.view5.formatInfo.ParagraphFormatInfo;
import com.tf.xcom.nspeller.SpellerLanguages;

/**
 * This is a thread that runs in the background and checks spelling in the docuement when needed.
 */
public class SpellerThread extends Thread implements PropertyChangeListener, DocumentListener2, CaretListener {

    // how far along in the document we have spell-checked
    private int position;
    // true if spell checking has to start over, removing the old highlights again
    private boolean restart;
    // true after an insertion or a deletion
    private boolean checkAll;
    // the document being checked
    private ContentHost document;
    // true while checking may go on
    private boolean idle;
    // true if our range has completely been checked
    private boolean atEnd;
    // true if our last change was an insertion
    private boolean inserting;
    // true if our last change was a deletion
    private boolean deleting;
    // true if the last update was neither an insertion nor a deletion
    private boolean scrolling;
    // true if a misspelled word was left unmarked and must be checked again
    private boolean needsRetry;
    // where the retry should start being checked from
    private int retryPosition;
    // the speller engine
    private SpellerLanguages checker;
    // shut down fully
    private boolean stopped;
    // runs the check on the EDT
    private Runnable checkTask;
    // runs after the check on the EDT
    private Runnable updateTask;
    boolean ready;

    private final DocumentModel owner;

    /**
     * Creates a new speller thread
     * @param owner the document model
     */
    public SpellerThread(DocumentModel owner) {
        this.owner = owner;
        idle = true;
        ready = false;
        // Daemon, so it never keeps the JVM alive; lowest priority so editing threads win.
        setDaemon(true);
        setName("Speller Thread " + System.currentTimeMillis());
        setPriority(Thread.MIN_PRIORITY);

        // The check runs on the EDT through invokeAndWait; checkRange does the work for one
        // paragraph per call.
        checkTask = new DeferredRunnable(this);
        updateTask = new EmptyRunnable(this);
    }

    /**
     * Halts spell checking
     * @param commit
     *            true if all existing highlights should be removed
     */
    public void stop (boolean commit) {
        synchronized (this) {
            // Clearing idle parks the thread in waitForIdle until wake or reset; restart makes the
            // next pass recheck paragraphs already marked as checked.
            if (commit) {
                DocumentModel.getDocument(owner).getHighlighter().refresh();
            }
            restart = true;
            idle = false;
        }
    }

    /**
     * Checks to see if we're ready to start spell checking
     */
    private void ensureStarted () {
        // speller is not currently running
        if (!isAlive()) {
            if (checker == null) {
                // get the speller engine (may return null if not supported)
                checker = SpellerLanguages.getInstance();
            }
            // make sure the engine is available
            if (checker != null) {
                try {
                    // A thread can be started once; a repeated start throws
                    // IllegalThreadStateException, which is printed and ignored. Without a speller
                    // engine the thread is never started.
                    start();
                } catch (IllegalThreadStateException ie) {
                    ie.printStackTrace();
                }
            }
        }
    }

    /**
     * Wakes the speller thread from its idle state
     */
    public void wake () {
        // speller is currently running
        if (isAlive()) {
            synchronized (this) {
                // A pass still in progress keeps its position; only a finished or stopped pass
                // starts over from offset 0.
                if (atEnd || !this.idle) {
                    position = 0;
                    this.idle = true;
                    notify();
                }
            }
        } else {
            ensureStarted();
        }
    }

    /**
     * Causes the speller thread to clear its position and recheck the entire document
     */
    public void reset () {
        synchronized (this) {
            position = 0;
            restart = true;
            this.idle = true; // ensures we'll go
            notify();
        }
    }

    /*
     * Waits for a notification to start checking spelling.
     */
    public void run () {
        // Catching InterruptedException clears the interrupt flag, so the loop ends through the
        // stopped flag that interrupt sets.
        while (!isInterrupted() && !stopped) {
            try {
                sleep(10); // makes sure other threads get a chance to run
                waitForIdle();
            } catch (InterruptedException ie) {
                // possible... don't care though.
            }
        }
    }

    /*
     * Waits until checking may go on, then runs the check on the EDT.
     */
    private void waitForIdle () throws InterruptedException {
        synchronized (this) {
            // idle is false after stop(); wake() or reset() set it to true again and notify us.
            if (!this.idle) {
            }
            // The document is read without a null check, so propertyChange must have set one
            // before the thread runs. Waiting goes on while checking is paused or the whole
            // document has been checked.
            while (!this.idle || position >= document.getLength()) {
                if (position >= document.getLength()) {
                    // Clearing restart at the end means the next pass checks only paragraphs not
                    // yet marked as checked.
                    atEnd = true;
                    restart = false;
                }
                wait();
            }
            atEnd = false;
        }

        // give the system break every once in awhile so user events can be processed.
        EventQueue eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        // Checking is postponed for as long as events keep arriving, polling every 10 ms, so
        // typing is never held up.
        while (eventQueue.peekEvent() != null) {
            sleep(10);
        }

        // the check and the update run one after the other on the EDT
        try {
            // If the check throws, checking is paused without removing any highlights; the update
            // still runs afterwards.
            SwingUtilities.invokeAndWait(checkTask);
        } catch (InvocationTargetException ie) {
            ie.printStackTrace();
            stop(false);
        }
        try {
            SwingUtilities.invokeAndWait(updateTask);
        } catch (InvocationTargetException ie) {
            ie.printStackTrace();
        }
    }

    /**
     * Resets the position we're spell checking in the document
     * @param fullReset
     *            true if we should check the whole document
     */
    private void resetPosition (boolean fullReset) {
        synchronized (this) {
            // Without a full reset the current position is kept.
            if (fullReset) {
                position = 0;
            }
            notify();
        }
    }

    /**
     * Shuts down the spell checker.
     */
    public void interrupt () {
        // Set before interrupting so the run loop also ends when the interrupt lands in sleep or
        // wait.
        stopped = true;
        super.interrupt();
    }

    /**
     * Spell checks the paragraph at the specified position. Called from the EDT.
     * @param start
     *            the position we should start at in the document
     */
    public void checkRange (int start) {
        // The lock is released in the finally block, even when the check fails.
        if (document instanceof DocumentController) {
            ((DocumentController)document).lock();
        }

        try {
            ParagraphFormatInfo layoutInfo =
                (ParagraphFormatInfo) ((EditorView)(DocumentModel.getDocument(owner).getViewManager()
                    .getRootView(DocumentModel.getDocument(owner)).getChild(0))).getLayoutContext().getFormatInfo().getLineFormatInfo2(start);
            // A paragraph already checked is skipped unless a restart is pending; the position
            // still moves to its end.
            if (!layoutInfo.isSpellChecked() || restart) {
                // true if a removed highlight covered the selection start
                boolean paragraphDeselected = false;
                if (checkAll || restart) {
                    // remove the highlights that lie in this paragraph
                    SizedElement[] elements = DocumentModel.getDocument(owner).getHighlighter().getItems();
                    for (int i = 0; i < elements.length; i ++) {
                        // A highlight is removed when its start or its end lies in the paragraph's
                        // [start, end) range; one that encloses the paragraph on both sides stays.
                        if (((elements[i].getStart() >= layoutInfo.getStartOffset()) && (elements[i].getStart() < layoutInfo.getEndOffset()))
                                || ((elements[i].getEnd() >= layoutInfo.getStartOffset()) && (elements[i].getEnd() < layoutInfo.getEndOffset()))) {
                            DocumentModel.getDocument(owner).getHighlighter().removeItem(elements[i]);
                            if ((elements[i].getStart() <= DocumentModel.getDocument(owner).getSelectionStart())
                                    && (elements[i].getEnd() >= DocumentModel.getDocument(owner).getSelectionStart())) {
                                paragraphDeselected = true;
                            }
                        }
                    }
                }

                String word = null;
                // true if a misspelled word of this paragraph was left unmarked
                boolean skipped = false;
                TextRange range = null;
                // Each search starts where the last word ended, and checking stops at the first
                // word that reaches the paragraph's end offset, or at the document's end.
                for (int i = start; i < document.getLength() && (range = WordFinder.findWordAt(i, DocumentModel.getDocument(owner))) != null && range != null
                                && range.getStart() + range.getLength() < layoutInfo.getEndOffset(); i = range.getStart() + range.getLength()) {
                    word = document.getText(range.getStart(), range.getLength());

                    if(word != null){
                    	StringBuffer sb = new StringBuffer(word.length());
                    	for(int j = 0 ; j < word.length() ; j++ ) {
    	                	// Only the first full-width backslash character is stripped before the
    	                	// word goes to the speller.
    	                	if(word.charAt(j) != XMLDocument.FULLWIDTH_BACKSLASH_CHARS[0]) {
    	                		sb.append(word.charAt(j));
    	                	}
                    	}
                    	word = sb.toString();
                    }
                    if (!checker.isCorrect(word, range.getLanguageName())) {
                        // spelling mistake, highlight range...
                        if (((DocumentModel.getDocument(owner).getSelectionStart() >= range.getStart())
                                && DocumentModel.getDocument(owner).getSelectionEnd() <= (range.getStart() + range.getLength())
                                || scrolling) && !paragraphDeselected) {
                            // leave the word unmarked for now and check this paragraph again later
                            skipped = true;
                            // Set when a misspelled word is left unmarked because it holds the
                            // selection or the view is scrolling. The next page update moves
                            // checking back to this paragraph's start.
                            needsRetry = true;
                            retryPosition = layoutInfo.getStartOffset();
                        } else {
                            SizedElement errorElement =
                                (SizedElement)DocumentModel.getDocument(owner).getHighlighter()
                                    .insertItem(range.getStart(), range.getStart()
                                        + range.getLength(),
                                        ItemList.DEFAULT_RENDERER);
                        }
                    }
                }
                // A paragraph with a skipped word stays unchecked so the next pass visits it
                // again.
                if (!skipped) {
                    layoutInfo.setSpellChecked(true);
                }
            }
            position = layoutInfo.getEndOffset();
        } catch (ErrorCodeException ec) {
            ec.printStackTrace();
            stop(false);
        } finally {
            if (document instanceof DocumentController) {
                ((DocumentController)document).unlock();
            }
        }
    }

    public void onInsert (ViewEvent event) {
        synchronized (this) {
            // An edit makes the next pass start from offset 0 and drop old highlights paragraph by
            // paragraph; it also ends scrolling mode.
            checkAll = true;
            inserting = true;
            deleting = false;
            scrolling = false;
        }
        resetPosition(true);
    }

    public void onDelete (ViewEvent event) {
        synchronized (this) {
            checkAll = true;
            inserting = false;
            deleting = true;
            scrolling = false;
        }
        resetPosition(true);
    }

    public void onEvent(ViewEvent event) {
    }

    public void onUpdate (PageChangeEvent jbevent) {
        synchronized (this) {
            // Scrolling is set only when no insertion or deletion has been recorded.
            if (!inserting && !deleting) {
                scrolling = true;
            }
            if (needsRetry) {
                needsRetry = false;
                // Example: position 500 and retry point 120 resume checking at 120, and the
                // waiting thread is woken.
                position = Math.min(position, retryPosition);
                checkAll = true;
                notify();
            }
        }
    }

    /**
     * Moves the document listener to a newly set document.
     */
    public void propertyChange (PropertyChangeEvent evt) {
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        // The listener moves from the old document to the new one; a null new value removes it but
        // keeps the last document.
        if (oldValue instanceof ContentHost || newValue instanceof ContentHost) {
            if (oldValue != null) {
                synchronized (this) {
                    ((ContentHost)oldValue).removeDocumentListener(this);
                }
            }
            if (newValue != null) {
                synchronized (this) {
                    ((ContentHost)newValue).addDocumentListener((DocumentListener2) this);
                    document = (ContentHost)newValue;
                }
            }
        }
    }

    static int getPosition (SpellerThread thread) {
        return thread.position;
    }
}
