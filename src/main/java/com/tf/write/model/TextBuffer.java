/*
 * Holds the characters behind TextModel together with the positions handed out over them. Text
 * changes go through replaceRange and deleteRange, and moveGap, ensureCapacity and deleteRange are
 * overridden so that each mark's stored index stays on the same character. Marks are weak
 * references, dropped from the list through the queue the next time a position is requested. Each
 * change returns an Edit whose undo and redo rerun the inverse change, with PositionRestorer
 * objects taken before any removal for the marks that sat in the removed text.
 */
package com.tf.write.model;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * The document text, kept in a gap buffer of chars. It always ends with a newline. Positions are
 * marks stored as buffer indexes (an index at or above the gap counts less the gap size), so moving
 * the gap and editing keep them where the text around them goes.
 */
public class TextBuffer extends GapBuffer implements TextModel {
    /**
     * Every live mark, kept so that each gap move, growth or deletion can shift its stored index.
     */
    private final List<ShiftedWeakRef> marks = new ArrayList<ShiftedWeakRef>();
    /**
     * Collected marks are enqueued here and removed from marks by purge; it is transient and
     * recreated in readObject.
     */
    private transient ReferenceQueue queue = new ReferenceQueue();

    public TextBuffer() {
        this(10);
    }

    public TextBuffer(int initialLength) {
        // A capacity of at least 2 leaves room for the closing newline plus a gap.
        super(Math.max(initialLength, 2));
        char[] nl = {'\n'};
        // Every buffer starts with this newline, and insert and remove refuse to touch it, so the
        // text always ends with it.
        replaceRange(0, 0, nl, 1);
    }

    protected Object allocate(int length) {
        return new char[length];
    }

    protected int capacity() {
        return ((char[]) getBuffer()).length;
    }

    public int size() {
        return capacity() - (getGapEnd() - getGapStart());
    }

    public char charAt(int offset) throws ErrorCodeException {
        check(offset, 1);
        char[] b = (char[]) getBuffer();
        // Indexes at or past the gap skip it: with gap [3,7), offset 5 reads b[9].
        return b[offset < getGapStart() ? offset : offset + getGapEnd() - getGapStart()];
    }

    public String getText(int fromPos, int length) throws ErrorCodeException {
        TextIterator it = new TextIterator();
        setAttributes(fromPos, length, it);
        return new String(it.text, it.begin, it.length);
    }

    /** Points the iterator at the chars [fromPos, fromPos + length). */
    public void setAttributes(int fromPos, int length, TextIterator it) throws ErrorCodeException {
        check(fromPos, length);
        char[] b = (char[]) getBuffer();
        int g0 = getGapStart(), g1 = getGapEnd(), end = fromPos + length;
        // When the range lies wholly before or after the gap, the iterator reads the live buffer
        // without a copy.
        if (end <= g0) {
            it.text = b;
            it.begin = fromPos;
        } else if (fromPos >= g0) {
            it.text = b;
            it.begin = fromPos + g1 - g0;
        } else {
            char[] copy = new char[length];
            System.arraycopy(b, fromPos, copy, 0, g0 - fromPos);
            System.arraycopy(b, g1, copy, g0 - fromPos, end - g0);
            it.text = copy;
            it.begin = 0;
        }
        it.length = length;
        it.setIndex(it.begin);
    }

    public FieldResult getElementAt(int pos) throws ErrorCodeException {
        // Unlike an insert, pos may equal size(), a position after the closing newline.
        if (pos < 0 || pos > size()) {
            throw new ErrorCodeException("Invalid position", pos);
        }
        purge();
        RangeSet p = new RangeSet();
        // A pos equal to the gap start is stored past the gap, so text later inserted there lands
        // before the mark.
        p.mark = new ShiftedWeakRef(this, pos < getGapStart() ? pos : pos + getGapEnd() - getGapStart(), p, queue);
        marks.add(p.mark);
        return p;
    }

    public UndoableEdit insertText(int pos, String text) throws ErrorCodeException {
        return insertTextWithFlag(pos, text, false);
    }

    /** Inserts text; with keepAtStart, positions at pos stay before the new text. */
    public UndoableEdit insertTextWithFlag(int pos, String text, boolean keepAtStart) throws ErrorCodeException {
        // Inserting at size() is refused, so the closing newline stays last.
        if (pos < 0 || pos >= size()) {
            throw new ErrorCodeException("Invalid insert", pos);
        }
        // At pos 0, marks at the start always stay before the new text.
        insert(pos, text, keepAtStart || pos == 0);
        return new Edit(pos, text, true);
    }

    public UndoableEdit removeRange(int fromPos, int length) throws ErrorCodeException {
        return removeRangeWithFlag(fromPos, length, false);
    }

    public UndoableEdit removeRangeWithFlag(int fromPos, int length, boolean flag) throws ErrorCodeException {
        // Any range that reaches the closing newline is refused.
        if (fromPos + length >= size()) {
            throw new ErrorCodeException("Invalid remove", fromPos + length);
        }
        check(fromPos, length);
        Edit e = new Edit(fromPos, getText(fromPos, length), false);
        // The restorers must be taken before deleteRange, which collapses these marks to the gap
        // end.
        e.restorers = restorersIn(fromPos, length);
        deleteRange(fromPos, length);
        return e;
    }

    private void insert(int pos, String text, boolean keepAtStart) {
        // Marks at pos are collected before the insert moves them past the new text; afterwards
        // they are set back to pos, which now lies before the gap.
        List<ShiftedWeakRef> atPos = keepAtStart ? marksAt(pos) : null;
        replaceRange(pos, 0, text.toCharArray(), text.length());
        if (atPos != null) {
            for (ShiftedWeakRef r : atPos) {
                r.position = pos;
            }
        }
    }

    private List<ShiftedWeakRef> marksAt(int pos) {
        List<ShiftedWeakRef> l = new ArrayList<ShiftedWeakRef>();
        for (ShiftedWeakRef r : marks) {
            if (r.adjustedPosition() == pos) {
                l.add(r);
            }
        }
        return l;
    }

    private List<PositionRestorer> restorersIn(int from, int length) {
        List<PositionRestorer> l = new ArrayList<PositionRestorer>();
        for (ShiftedWeakRef r : marks) {
            int p = r.adjustedPosition();
            // Both ends are inclusive, so marks at the edges of the range are restored as well.
            if (p >= from && p <= from + length) {
                l.add(new PositionRestorer(this, r));
            }
        }
        return l;
    }

    protected void moveGap(int position) {
        int g0 = getGapStart(), g1 = getGapEnd(), gap = g1 - g0;
        for (ShiftedWeakRef r : marks) {
            // The old gap bounds must be read before super.moveGap. Moving right, marks on the
            // chars that cross to before the gap drop by the gap size: with gap [3,7) moved to 5,
            // indexes 7 and 8 become 3 and 4. Moving left, marks on the chars that cross shift up
            // by the gap size.
            if (position > g0 && r.position >= g1 && r.position < g1 + position - g0) {
                r.position -= gap;
            } else if (position < g0 && r.position >= position && r.position < g0) {
                r.position += gap;
            }
        }
        super.moveGap(position);
    }

    protected void ensureCapacity(int nsize) {
        int oldEnd = getGapEnd();
        super.ensureCapacity(nsize);
        // Growing moves the text after the gap, so marks at or past the old gap end move by the
        // same amount.
        int shift = getGapEnd() - oldEnd;
        for (ShiftedWeakRef r : marks) {
            if (r.position >= oldEnd) {
                r.position += shift;
            }
        }
    }

    void deleteRange(int position, int rmSize) {
        super.deleteRange(position, rmSize);
        for (ShiftedWeakRef r : marks) {
            // Marks on deleted chars now fall inside the gap; moving them to the gap end collapses
            // them onto the deletion point.
            if (r.position >= getGapStart() && r.position < getGapEnd()) {
                r.position = getGapEnd();
            }
        }
    }

    private void purge() {
        Object ref;
        while ((ref = queue.poll()) != null) {
            // A linear removal from the list, once for each collected mark.
            marks.remove(ref);
        }
    }

    private void check(int from, int length) throws ErrorCodeException {
        // An empty range at size() passes the check.
        if (from < 0 || length < 0 || from + length > size()) {
            throw new ErrorCodeException("Invalid range", from);
        }
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        queue = new ReferenceQueue();
    }

    /** Undoes and redoes an insertion or a removal, putting positions in the text back. */
    private final class Edit extends AbstractUndoableEdit {
        private final int offset;
        private final String text;
        private final boolean insertion;
        List<PositionRestorer> restorers;

        Edit(int offset, String text, boolean insertion) {
            this.offset = offset;
            this.text = text;
            this.insertion = insertion;
        }

        public void undo() throws CannotUndoException {
            super.undo();
            // An insertion's undo is a removal, and a removal's undo is an insertion.
            apply(!insertion);
        }

        public void redo() throws CannotRedoException {
            super.redo();
            apply(insertion);
        }

        private void apply(boolean insert) {
            if (insert) {
                insert(offset, text, offset == 0);
                if (restorers != null) {
                    for (PositionRestorer r : restorers) {
                        // Each mark saved from the removed text is handed back with the end of the
                        // reinserted text and the gap end.
                        r.updatePosition(offset + text.length(), getGapEnd());
                    }
                }
            } else {
                // Restorers are recaptured on each removal, so a later re-insertion restores the
                // marks as they were at that moment.
                restorers = restorersIn(offset, text.length());
                deleteRange(offset, text.length());
            }
        }
    }
}
