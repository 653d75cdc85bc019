package com.tf.write.model;

/** A position of a {@link TextBuffer}; it reads its offset from the buffer's mark. */
final class RangeSet implements FieldResult {
    ShiftedWeakRef mark;

    public int getOffset() {
        return mark.adjustedPosition();
    }

    public String toString() {
        return Integer.toString(getOffset());
    }
}
