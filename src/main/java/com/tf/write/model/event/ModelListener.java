package com.tf.write.model.event;

/** A model listener that is told through onDocumentChanged. */
public interface ModelListener extends a {
    void onDocumentChanged();

    default void modelChanged() {
        onDocumentChanged();
    }
}
