package com.tf.write.model.event;

import com.tf.write.model.Element;

/**
 * The change of one element's children at index, as an edit records it: getNewElements() are the
 * children an undo of the edit puts back (the removed ones), getOldElements() the children it
 * takes out again (the added ones).
 */
public interface ElementChange {
    Element getElement();

    int getIndex();

    Element[] getNewElements();

    Element[] getOldElements();

    default Element[] getChildrenAdded() {
        return getOldElements();
    }

    default Element[] getChildrenRemoved() {
        return getNewElements();
    }

    default Element[] getAdded() {
        return getChildrenAdded();
    }

    default Element[] getRemoved() {
        return getChildrenRemoved();
    }
}
