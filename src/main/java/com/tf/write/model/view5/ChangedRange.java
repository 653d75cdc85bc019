package com.tf.write.model.view5;

import com.tf.write.model.event.EventType;
import com.tf.write.model.event.ViewEvent;

/**
 * A class to present changed range for an ElementView.
 */
public final class ChangedRange {
    /** the start index of changed range. */
    private int start = 0;
    /** the end index of changed range. */
    private int end = 0;

    /** flag to indicate this range is valid or not. */
    private boolean valid = false;

    /** Constructor. */
    ChangedRange() {
        valid = false;
    }

    /**
     * Start and end are stored as given without ordering checks, and the range becomes valid.
     */
    void setRange(int start, int end){
        this.start = start;
        this.end   = end;
        valid = true;
    }
    /**
     * sets range using a document event.
     */
    void setFromEvent(ViewEvent event) {
        start = event.getOffset();
        // End is offset plus length, so offset 10 and length 5 give [10,15].
        end = start + event.getLength();
        valid = true;
    }

    /**
     * update itself using a document event.
     */
    void update(ViewEvent event) {
        if (!valid) {
            setFromEvent(event);
        } else {
            // Example with range [10,20] and length 3. Inserting at 5 gives [5,23], inserting at
            // 12 gives [10,23], and inserting at 30 gives [10,33].
            if (event.getType() == EventType.INSERT) {
                /* If the insert is before the range, the range is moved to the insert offset and grows.
                 * If the insert is inside the range, the range grows.
                 * If the insert is after the range, the range is extended to the end of the insert.*/
                if (event.getOffset() < start) {
                    start = Math.min(start, event.getOffset());
                    end += event.getLength();
                } else if (event.getOffset() < end) {
                    end += event.getLength();
                } else {
                    end = event.getOffset() + event.getLength();
                }
            } else if (event.getType() == EventType.REMOVE) {
                /* opposite as insert operation. */
                if (event.getOffset() < start) {
                    start = event.getOffset();
                    end -= event.getLength();
                } else if (event.getOffset() < end) {
                    end -= event.getLength();
                } else {
                    // A removal at or past the end stretches end to offset plus length.
                    end = event.getOffset() + event.getLength();
                }
            } else if (event.getType() == EventType.CHANGE) {
                // A change widens the range to the union of both spans.
                start = Math.min(start, event.getOffset());
                end = Math.max(end, event.getOffset() + event.getLength());
            }
            // Event types other than insert, remove and change leave the bounds as they are.
            valid = true;
        }
    }

    /**
     * returns range start.
     */
    public int getStart() {
        // An invalid range only logs to stderr and still returns the old value.
        if(!valid)
            System.err.println("ChangedRange Not Valid!!!");
        return start;
    }

    /**
     * returns range end.
     */
    public int getEnd() {
        if(!valid)
            System.err.println("ChangedRange Not Valid!!!");
        return end;
    }

    /**
     * invalidates itself.
     */
    public void invalidate() {
        valid = false;
    }

    /**
     * returns the validation.
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * @return the string representation.
     */
    public String toString() {
        // getStart and getEnd are called only when the range is valid, so toString never logs the
        // warning.
        return new StringBuffer().append("ChangedRange = ").append(
            !valid ? "invailed" : new StringBuffer().append("[").append(getStart()).append(",").append(
                getEnd()).append("]").toString()).toString();
    }
}
