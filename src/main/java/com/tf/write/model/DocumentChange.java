package com.tf.write.model;

import com.tf.write.model.event.ChangeType;
import com.tf.write.model.event.ElementEdit;
import com.tf.write.model.event.EventRange;

/** A recorded change of a document: its range, its type and the element changes it made. */
public interface DocumentChange {
    int getStart();

    int getEnd();

    ChangeType getType();

    /** The change of the root element's children, or null. */
    EventRange getRange();

    /** The change of the element's children, or null. */
    ElementEdit getRangeFor(Element element);

    ContentHost getContent();
}
