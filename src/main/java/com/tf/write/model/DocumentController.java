package com.tf.write.model;

import java.util.Hashtable;

import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

import com.tf.write.model.event.ChangeType;
import com.tf.write.model.event.DocumentListener2;
import com.tf.write.model.event.ElementListener;
import com.tf.write.model.event.EventType;
import com.tf.write.model.event.ViewEvent;

/**
 * Base of a document: the text store, the element tree the subclass builds over it, one writer at
 * a time with any number of readers, change events for listeners and undoable edits.
 */
public abstract class DocumentController implements uc {
    private final TextModel content;
    private final Owner owner;
    private final Hashtable<Object, Object> properties = new Hashtable<Object, Object>();
    protected EventListenerList listenerList = new EventListenerList();

    private Thread writer;
    private int writeCount;
    private int readers;
    private boolean notifying;

    private int editDepth;
    private CompoundEdit groupEdit;
    private int lockedPosition = -1;
    private boolean modified;
    private boolean readOnly;

    protected DocumentController(TextModel content, Owner owner) {
        this.content = content;
        this.owner = owner;
    }

    public abstract Element getDefaultRootElement();

    public abstract Element getParagraphElement(int pos);

    public Element getRootElement() {
        return getDefaultRootElement();
    }

    /** The element deciding the text direction at a position: the paragraph's root. */
    public Element getDirectionElement() {
        return getDefaultRootElement();
    }

    public TextModel getContent() {
        return content;
    }

    public TextModel getTextModel() {
        return content;
    }

    public Owner getOwner() {
        return owner;
    }

    public int getLength() {
        return content.size() - 1;
    }

    public String getText(int offset, int length) throws ErrorCodeException {
        return content.getText(offset, length);
    }

    public void getText(int offset, int length, TextIterator txt) throws ErrorCodeException {
        content.setAttributes(offset, length, txt);
    }

    public FieldResult createPosition(int offset) throws ErrorCodeException {
        return content.getElementAt(offset);
    }

    public Object getProperty(Object key) {
        return properties.get(key);
    }

    /** Sets a document property; null removes it. */
    public void putProperty(Object key, Object value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    /** Whether the document is loaded: no parser is filling it. */
    public boolean isReady() {
        return getProperty("__PARSER__") == null;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /** Whether the text [p0, p1) runs left to right. */
    public boolean isLeftToRight(int p0, int p1) {
        Object dir = getParagraphElement(p0).getAttributes().getAttribute(ModelKey.TEXT_DIRECTION);
        return !(dir instanceof Integer) || ((Integer) dir).intValue() != 1;
    }

    /** Prints the element tree, one element a line, indented by depth. */
    public void writeTo(java.io.PrintStream out) {
        readLock();
        try {
            write(out, getDefaultRootElement(), "");
        } finally {
            readUnlock();
        }
        out.flush();
    }

    private void write(java.io.PrintStream out, Element e, String indent) {
        out.println(indent + e.getName() + " [" + e.getStartOffset() + "," + e.getEndOffset() + ") " + e.getAttributes().copyAttributes());
        for (int i = 0; i < e.getElementCount(); i++) {
            write(out, e.getElement(i), indent + "  ");
        }
    }

    // ---- editing

    /** Inserts text with the given attributes at offset. */
    public void insertString(int offset, String str, AttributeMap a) throws ErrorCodeException {
        insertString(offset, str, a, false, true);
    }

    /**
     * Inserts text; with newEdit the insertion is its own undo step, and without notify the
     * document listeners are not told (the edit is still undoable).
     */
    public void insertString(int offset, String str, AttributeMap a, boolean newEdit, boolean notify) throws ErrorCodeException {
        if (str == null || str.length() == 0) {
            return;
        }
        if (newEdit) {
            beginEdit(offset);
        }
        writeLock();
        try {
            UndoableEdit textEdit = content.insertText(offset, str);
            ElementChangeEvent e = new ElementChangeEvent(this, offset, str.length(), EventType.INSERT);
            if (textEdit != null) {
                e.addEdit(textEdit);
            }
            insertUpdate(e, a);
            e.end();
            if (notify) {
                fireInsertUpdate(e);
            }
            fireUndoableEditUpdate(new UndoableEditEvent(this, e));
        } finally {
            writeUnlock();
            if (newEdit) {
                endEdit();
            }
        }
    }

    public void remove(int offset, int length) throws ErrorCodeException {
        if (length <= 0) {
            return;
        }
        writeLock();
        try {
            ElementChangeEvent e = new ElementChangeEvent(this, offset, length, EventType.REMOVE);
            removeUpdate(e);
            UndoableEdit textEdit = content.removeRange(offset, length);
            if (textEdit != null) {
                e.addEdit(textEdit);
            }
            postRemoveUpdate(e);
            e.end();
            fireRemoveUpdate(e);
            fireUndoableEditUpdate(new UndoableEditEvent(this, e));
        } finally {
            writeUnlock();
        }
    }

    /** Removes text; with newEdit the removal is its own undo step. */
    public void remove(int offset, int length, boolean newEdit) throws ErrorCodeException {
        if (newEdit) {
            beginEdit(offset);
        }
        try {
            remove(offset, length);
        } finally {
            if (newEdit) {
                endEdit();
            }
        }
    }

    /** Updates the element tree for text just inserted. */
    protected void insertUpdate(ElementChangeEvent e, AttributeMap a) {
    }

    /** Updates the element tree for text about to be removed. */
    protected void removeUpdate(ElementChangeEvent e) {
    }

    /** Updates the element tree after text was removed. */
    protected void postRemoveUpdate(ElementChangeEvent e) {
    }

    // ---- undo grouping

    /** Per thread, what each open beginEdit started: TRUE a read (no position), FALSE an undo group. */
    private final ThreadLocal<java.util.ArrayDeque<Boolean>> openEdits = ThreadLocal.withInitial(java.util.ArrayDeque::new);

    /** This thread's read locks, which do not keep it from writing. */
    private final ThreadLocal<int[]> ownReads = ThreadLocal.withInitial(() -> new int[1]);

    /** Starts a group of edits undone as one; groups nest. */
    public void beginEdit(int pos) {
        openEdits.get().push(Boolean.FALSE);
        if (editDepth++ == 0) {
            groupEdit = new CompoundEdit();
        }
    }

    /** Holds the document still for a reader (the layout) until the matching endEdit. */
    public void beginEdit() {
        readLock();
        openEdits.get().push(Boolean.TRUE);
    }

    public void startEdit(int pos) {
        beginEdit(pos);
    }

    /** Ends a group; the outermost end offers the group to the undo listeners. */
    public void endEdit() {
        if (Boolean.TRUE.equals(openEdits.get().poll())) {
            readUnlock();
            return;
        }
        if (editDepth == 0 || --editDepth > 0) {
            return;
        }
        CompoundEdit g = groupEdit;
        groupEdit = null;
        g.end();
        if (g.canUndo() && g.isSignificant()) {
            fireUndoableEdit(new UndoableEditEvent(this, g));
        }
    }

    public void beginMultiUndo(int pos) {
        beginEdit(pos);
    }

    public void endMultiUndo() {
        endEdit();
    }

    // ---- locks

    public final synchronized void writeLock() {
        try {
            while (readers > ownReads.get()[0] || (writer != null && writer != Thread.currentThread())) {
                wait();
            }
            if (notifying && writer == Thread.currentThread()) {
                throw new IllegalStateException("Attempt to mutate in notification");
            }
            writer = Thread.currentThread();
            writeCount++;
        } catch (InterruptedException e) {
            throw new DocException("Interrupted attempt to acquire write lock");
        }
    }

    public final synchronized void writeUnlock() {
        if (--writeCount <= 0) {
            writeCount = 0;
            writer = null;
        }
        notifyAll();
    }

    public final synchronized void readLock() {
        try {
            while (writer != null && writer != Thread.currentThread()) {
                wait();
            }
            readers++;
            ownReads.get()[0]++;
        } catch (InterruptedException e) {
            throw new DocException("Interrupted attempt to acquire read lock");
        }
    }

    public final synchronized void readUnlock() {
        if (readers > 0) {
            readers--;
            ownReads.get()[0] = Math.max(0, ownReads.get()[0] - 1);
        }
        notifyAll();
    }

    public void lock() {
        writeLock();
    }

    public void unlock() {
        writeUnlock();
    }

    /** Takes the write lock for an edit at pos; {@link #isLockedAt} tells it until releaseLock. */
    public void acquireLock(int pos) {
        writeLock();
        lockedPosition = pos;
    }

    public void releaseLock() {
        lockedPosition = -1;
        writeUnlock();
    }

    public boolean isLockedAt(int pos) {
        return lockedPosition == pos && writer == Thread.currentThread();
    }

    // ---- listeners and events

    public void addDocumentListener(DocumentListener2 l) {
        listenerList.add(DocumentListener2.class, l);
    }

    public void removeDocumentListener(DocumentListener2 l) {
        listenerList.remove(DocumentListener2.class, l);
    }

    public void addElementListener(ElementListener l) {
        listenerList.add(ElementListener.class, l);
    }

    public void removeElementListener(ElementListener l) {
        listenerList.remove(ElementListener.class, l);
    }

    public void addUndoableEditListener(UndoableEditListener l) {
        listenerList.add(UndoableEditListener.class, l);
    }

    public void removeUndoableEditListener(UndoableEditListener l) {
        listenerList.remove(UndoableEditListener.class, l);
    }

    protected void fireInsertUpdate(ViewEvent e) {
        fire(e, ChangeType.ADDED);
    }

    protected void fireRemoveUpdate(ViewEvent e) {
        fire(e, ChangeType.REMOVED);
    }

    public void fireChangedUpdate(ViewEvent e) {
        fire(e, ChangeType.CHANGED);
    }

    /** Tells the listeners of a change by its type, as after an undo or redo. */
    void fireUpdate(ViewEvent e) {
        fire(e, e.getType());
    }

    private void fire(ViewEvent e, ChangeType type) {
        modified = true;
        notifying = true;
        try {
            Object[] l = listenerList.getListenerList();
            for (int i = l.length - 2; i >= 0; i -= 2) {
                if (l[i] == DocumentListener2.class) {
                    DocumentListener2 d = (DocumentListener2) l[i + 1];
                    if (type == ChangeType.ADDED) {
                        d.insertUpdate(e);
                    } else if (type == ChangeType.REMOVED) {
                        d.removeUpdate(e);
                    } else {
                        d.changedUpdate(e);
                    }
                } else if (l[i] == ElementListener.class) {
                    ElementListener d = (ElementListener) l[i + 1];
                    if (type == ChangeType.ADDED) {
                        d.onElementInserted(e);
                    } else if (type == ChangeType.REMOVED) {
                        d.onElementRemoved(e);
                    } else {
                        d.onElementChanged(e);
                    }
                }
            }
        } finally {
            notifying = false;
        }
    }

    /** Offers an edit to the undo listeners, or adds it to the open group. */
    protected void fireUndoableEditUpdate(UndoableEditEvent e) {
        if (groupEdit != null) {
            groupEdit.addEdit(e.getEdit());
        } else {
            fireUndoableEdit(e);
        }
    }

    private void fireUndoableEdit(UndoableEditEvent e) {
        Object[] l = listenerList.getListenerList();
        for (int i = l.length - 2; i >= 0; i -= 2) {
            if (l[i] == UndoableEditListener.class) {
                ((UndoableEditListener) l[i + 1]).undoableEditHappened(e);
            }
        }
    }
}
