package com.tf.write.model;

import java.io.Serializable;

/**
 * An array that allows inserts and deletions that have good spatial
 * locality.  This is implemented as an expandable
 * array with a gap at the point where changes are being made.
 *
 */
abstract class GapBuffer implements Serializable {

	/**
	 * Subclasses choose the element array type through allocate and capacity. The content is [0,
	 * gapStart) followed by [gapEnd, capacity()), with 0 <= gapStart <= gapEnd <= capacity().
	 */
	private Object buffer;

	private int gapStart;

	private int gapEnd;

    /**
     * Creates a new GapBuffer with a default size.
     */
    public GapBuffer() {
       this(10);
    }
    /**
     * Creates a new GapBuffer.
     * @param initialLength a int
     */
    public GapBuffer(int initialLength) {
        buffer = allocate(initialLength);
        gapStart = 0;
        gapEnd = initialLength;
    }

    protected abstract Object allocate(int length);
    protected abstract int capacity();

	protected final Object getBuffer() {
        return buffer;
    }
	protected final int getGapStart() {
        return gapStart;
    }
	protected final int getGapEnd() {
        return gapEnd;
    }

    /**
     * Replaces rmSize elements at position with the first replaceSize elements of replace. For
     * example, with rmSize 2 and replaceSize 5, a 3-slot gap is opened at position+2 and filled
     * first, then the first 2 elements overwrite the old ones.
     */
    protected void replaceRange(int position, int rmSize, Object replace, int replaceSize) {
        if (replaceSize == 0) {
            deleteRange(position, rmSize);
            return;
        }
        int allocate = replaceSize - rmSize;
        int nwsize = 0;
        if (rmSize > replaceSize) {
            // Remove the part that is not replaced
            int del = rmSize - replaceSize;
            int dp = position + replaceSize;
            deleteRange(dp, del);
        } else {
            // Gap needs to grow
            int sp = position + rmSize;
            moveGap(sp);
            nwsize = insertGap(sp, allocate);
            System.arraycopy(replace, rmSize, buffer, nwsize, allocate);
            replaceSize = rmSize;
        }
        System.arraycopy(replace, 0, buffer, position, replaceSize);
    }
    /**
     * Deletes the given range...
     * this will always happen in the gap.
     * @param position a int
     * @param rmSize a int
     */
    void deleteRange(int position, int rmSize) {
        // Data is never copied out here; the gap is moved next to the range and widened by rmSize.
        if (rmSize == 0) {
            return ;
        }
        int end = position + rmSize;
        int newGapSize = ((gapEnd - gapStart) + rmSize);
        if (end <= gapStart) {
            // The data to be deleted is all below the gap
            // shift the gap down (to make gap size == newGapSize).
            if (gapStart != end) {
                moveGap(end);
            }
            // Example: with a gap of [10,14), deleting 3 elements at 7 sets gapStart to 7, giving
            // a gap of [7,14).
            setGapStart(gapStart - rmSize);
        } else if (position >= gapStart) {
            // The data to be deleted is all above the gap,
            // shift the gap up (to make gap size == newGapSze).
            if (gapStart != position) {
                moveGap(position);
            }
            setGapEnd(gapStart + newGapSize);
        } else {
            // The data to be deleted straddles the gap
            setGapStart(position);
            setGapEnd(gapStart + newGapSize);
        }
    }
    /**
     * Insert a gap.
     * @param offst a int
     * @param newGapSize a int
     * @return int
     */
    int insertGap(int offst, int newGapSize) {
        // Determine how big gap needs to be.
        int gapSize = gapEnd - gapStart;

        // With size 0, this only converts a logical offset to a buffer index. For example, with a
        // gap of [4,10), offset 6 maps to 12.
        if (newGapSize == 0) {
            // Not inserting into gap, adjust mark.
            if (offst > gapStart) {
                offst += gapSize;
            }
            return offst;
        }
        // Move gap to position at which insert is to occur.
        moveGap(offst);

        // May need to realloc, if gap is to small.
        if (newGapSize >= gapSize) {
            ensureCapacity(capacity() - gapSize + newGapSize);
            gapSize = gapEnd - gapStart;
        }
        // The newGapSize slots at offst leave the gap, and the caller must fill them.
        gapStart = gapStart + newGapSize;
        return offst;
    }
	void resize(int newSize) {
        Object newbuf = allocate(newSize);
        // Only the lower part stays in place; ensureCapacity then moves the part above the gap to
        // the new top.
        System.arraycopy(buffer, 0, newbuf, 0, Math.min(newSize, capacity()));
        buffer = newbuf;
    }
	protected void ensureCapacity(int nsize) {
        int oldSize = capacity();
        int upperOldSize = oldSize - gapEnd;
        // The capacity more than doubles the request; for example, nsize 20 gives 42.
        int newSize = (nsize + 1) * 2;
        int newUpperOldPointer = newSize - upperOldSize;

        // resize the array.
        resize(newSize);

        // Shift top part of old buffer to new top.
        gapEnd = newUpperOldPointer;
        if (upperOldSize != 0) {
            System.arraycopy(buffer, oldSize - upperOldSize, buffer,
                    newUpperOldPointer, upperOldSize);
        }
    }
    /**
     * Move the gap in the buffer to the given position.
     * This moves the minimum number of characters.
     */
    protected void moveGap(int position) {
        if (position == gapStart) {
            return ;
        }
        int oldGapStart = gapStart;
        int newGapStart = position;
        int delta = newGapStart - oldGapStart;
        int newGapEnd = this.gapEnd + delta;
        int gapSize = this.gapEnd - oldGapStart;
        gapStart = newGapStart;
        gapEnd = newGapEnd;
        // Only |delta| elements are copied. For example, moving a gap of [4,10) to 6 copies the
        // elements at 10..11 to 4..5 and leaves a gap of [6,12).
        if (delta > 0) {
            // Move gap up.
            System.arraycopy(buffer, newGapEnd - delta, buffer, oldGapStart, delta);
        } else if (delta < 0) {
            // Move gap down.
            System.arraycopy(buffer, newGapStart, buffer, newGapEnd, -delta);
        }

    }
	/**
	 * No range check; callers must keep gapStart <= gapEnd.
	 */
	protected void setGapStart(int gapStart) {
        this.gapStart = gapStart;
    }
	protected void setGapEnd(int gapEnd) {
        this.gapEnd = gapEnd;
    }
}
