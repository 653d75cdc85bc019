package com.tf.write.model;

import com.tf.write.model.event.DocumentListener2;
import com.tf.write.model.event.ElementListener;

/** A document: its text, positions in it, its element tree and the listeners to its changes. */
public interface ContentHost extends StreamHandler {
    /** Points txt at the text [offset, offset + length). */
    void getText(int offset, int length, TextIterator txt) throws ErrorCodeException;

    /** A position that keeps its place in the text as the text around it changes. */
    FieldResult createPosition(int offset) throws ErrorCodeException;

    /** The offset a position made at offset stands at. */
    default int getPosition(int offset) throws ErrorCodeException {
        return createPosition(offset).getOffset();
    }

    /** Inserts str at offset with the attributes a. */
    void insertString(int offset, String str, AttributeMap a) throws ErrorCodeException;

    /** A document property, or null. */
    Object getProperty(Object key);

    void addDocumentListener(DocumentListener2 l);

    void removeDocumentListener(DocumentListener2 l);

    void addElementListener(ElementListener l);

    void removeElementListener(ElementListener l);

    default void addListener(DocumentListener2 l) {
        addDocumentListener(l);
    }

    default void removeListener(DocumentListener2 l) {
        removeDocumentListener(l);
    }

    default void addModelListener(DocumentListener2 l) {
        addDocumentListener(l);
    }

    default void removeModelListener(DocumentListener2 l) {
        removeDocumentListener(l);
    }
}
