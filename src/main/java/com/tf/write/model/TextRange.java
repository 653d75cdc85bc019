package com.tf.write.model;

/** A range of the document text, such as one range of a selection; ranges order by their ends. */
public interface TextRange extends Comparable {
    int getMin();

    int getMax();

    default int getStart() {
        return getMin();
    }

    default int getEnd() {
        return getMax();
    }

    default int getStartOffset() {
        return getMin();
    }

    default int getEndOffset() {
        return getMax();
    }

    default int getOffset() {
        return getMin();
    }

    default int getLength() {
        return getMax() - getMin();
    }

    default int compareTo(Object o) {
        TextRange r = (TextRange) o;
        return getMin() != r.getMin() ? Integer.compare(getMin(), r.getMin()) : Integer.compare(getMax(), r.getMax());
    }
}
