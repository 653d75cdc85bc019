/*
 * Holds a start and end offset for a field, both -1 until set, with equality by both values and a
 * containment test.
 */
package com.tf.write.model.field;

public class FieldPosition {
    public int start;
    public int end;

    public FieldPosition () {
        this.start = -1;
        this.end = -1;
    }

    public String toString () {
        return new StringBuffer().append("Root Field Postion(start, end) : (").append(this.start).append(
            ", ").append(this.end).append(")")
            .toString();
    }

    public boolean equals (Object other) {
        if (other instanceof FieldPosition) {
            FieldPosition other_pos = (FieldPosition) other;
            if (this.start == other_pos.start && this.end == other_pos.end)
                return true;
        }

        return false;
    }

    public boolean covers (int start, int end) {

        // Bounds are inclusive: (2, 10) covers (2, 10) and (3, 9) but not (1, 5).
        if (this.start <= start && this.end >= end)
            return true;

        return false;
    }
}
