package com.tf.write.model.event;

/** A change of an element's children as the layout reads it: from child getStart(), old children replaced by new ones. */
public interface EventRange {
    int getStart();

    /** The children added. */
    com.tf.write.model.Element[] getNewElements();

    /** The children removed. */
    com.tf.write.model.Element[] getOldElements();
}
