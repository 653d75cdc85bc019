package com.tf.write.model;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * <code>ShiftedWeakRef</code> tracks a character position in a document.
 */
final class ShiftedWeakRef extends WeakReference
{
    /**
     * Stores the position that is being tracked.
     */
    int position;

    /** The store managing the tracked position. */
    private final TextBuffer owner;

    /**
     * Construct a ShiftedWeakRef that is unconnected to a reference queue.
     */
    ShiftedWeakRef(TextBuffer owner, int position)
    {
        // No referent and no queue, so getReferent always returns null for this reference.
        super(null);
        this.owner    = owner;
        this.position = position;
    }

    /**
     * Construct a ShiftedWeakRef connected to a reference queue.
     */
    ShiftedWeakRef(TextBuffer owner,
                  int position,
                  RangeSet referent,
                  ReferenceQueue queue)
    {
        // Once the range set is collected, the reference is added to the queue.
        super(referent, queue);
        this.owner    = owner;
        this.position = position;
    }

    /**
     * Returns the contained position; positions behind the start of the
     * owner's gap are shifted back by the size of the gap.
     */
    public final int adjustedPosition()
    {
        final int hwr = owner.getGapStart();
        final int gapEnd = owner.getGapEnd();

        // For example, with a gap from 10 to 15, position 20 gives 15 and position 8 stays 8.
        // Negative results become 0.
        return Math.max(position < hwr ?
                            position :
                            position - (gapEnd - hwr),
                        0);
    }

    /**
     * Returns the referent, ie, the strong reference, ie,
     * the rangeset, that keeps this range in use.
     */
    RangeSet getReferent()
    {
        return (RangeSet) get();
    }
}
