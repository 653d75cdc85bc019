package com.tf.write.model;

/** Holds the decorated (highlighted) ranges of a document, painted over the views that show them. */
public interface DecoratorHolder {
    /** The decorated ranges, in the order they were added. */
    SizedElement[] getElements();
}
