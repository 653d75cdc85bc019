/*
 * Adapts an element change to an EventRange that starts at the change's child index.
 */
package com.tf.write.model.event;

import com.tf.write.model.Element;

/** An element change seen as an {@link ElementEdit}. */
final class ElementChangeRange implements ElementEdit {
    private final ElementChange change;

    ElementChangeRange(ElementChange change) {
        this.change = change;
    }

    public Element getElement() {
        return change.getElement();
    }

    public int getStart() {
        return change.getIndex();
    }

    /**
     * Crosses over: new here means the change's old elements, the added children; old means its
     * new ones.
     */
    public Element[] getNewElements() {
        return change.getChildrenAdded();
    }

    public Element[] getOldElements() {
        return change.getChildrenRemoved();
    }
}
