/*
 * Finds line-break positions with the JDK line BreakIterator over a copy of the given text.
 * setCurrent only records a pending index; the next call to next() then resumes from the first
 * break after it. Any other positioning call drops that pending index.
 */
package com.tf.write.model.view5.format.lineBreak;

import com.tf.write.model.Element;

import java.text.BreakIterator;
import java.text.CharacterIterator;

/**
 * Line breaks by the JDK's line-break rules over the whole text of the iterator. Boundaries are
 * iterator indices; -1 once there is no more.
 */
public class DefaultLineBreakEngine implements LineBreakEngine {
    private final BreakIterator iterator = BreakIterator.getLineInstance();
    private int pending = -1;

    public void setText(CharacterIterator it, Element para, int begin, int offset) {
        pending = -1;
        // The iterator is cloned so the break iterator moving through the text does not shift the
        // caller's iterator position.
        iterator.setText((CharacterIterator) it.clone());
    }

    public int first() {
        pending = -1;
        return iterator.first();
    }

    public int next() {
        if (pending >= 0) {
            int from = pending;
            pending = -1;
            // An index at or past the last boundary gives DONE without calling following(), which
            // rejects offsets beyond the text.
            return from >= iterator.last() ? BreakIterator.DONE : iterator.following(from);
        }
        return iterator.next();
    }

    public int current() {
        // Until next() consumes it, a pending index set by setCurrent is reported as the current
        // position.
        return pending >= 0 ? pending : iterator.current();
    }

    public int following(int offset) {
        pending = -1;
        return offset >= iterator.last() ? BreakIterator.DONE : iterator.following(offset);
    }

    public int preceding(int offset) {
        pending = -1;
        // Offsets at or before the first boundary give DONE, since preceding() rejects offsets
        // before the text.
        return offset <= iterator.first() ? BreakIterator.DONE : iterator.preceding(offset);
    }

    public void setCurrent(int index) {
        pending = index;
    }

    public void reset() {
        pending = -1;
        iterator.setText("");
    }
}
