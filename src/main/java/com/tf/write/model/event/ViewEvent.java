package com.tf.write.model.event;

import com.tf.write.model.ContentHost;
import com.tf.write.model.Element;

/** A change of the document: where, how much, of which type, and the element changes it made. */
public interface ViewEvent {
    int getOffset();

    int getLength();

    /** One of the {@link EventType} values. */
    ChangeType getType();

    ContentHost getDocument();

    /** The change of the element's children, or null if they did not change. */
    ElementChange getChangeFor(Element element);

    default ContentHost getSource() {
        return getDocument();
    }

    default ElementChange getChange(Element element) {
        return getChangeFor(element);
    }

    default EventRange getRange(Element element) {
        return ElementEdit.of(getChangeFor(element));
    }

    default EventKind getKind() {
        ChangeType t = getType();
        return t == EventType.INSERT ? EventKind.INSERT : t == EventType.REMOVE ? EventKind.DELETE : EventKind.CHANGE;
    }

    /** How far the change reaches past its offset: the length inserted or changed, negative for a removal. */
    default int getDelta() {
        ChangeType t = getType();
        return t == EventType.REMOVE ? -getLength() : getLength();
    }

    default int getPosition() {
        return getOffset();
    }
}
