package com.tf.write.model;

/** The caret seen by its users (a Caret analogue): dot, mark and the selection ranges. */
public interface ModelChangeEvent {
    int getDot();

    int getMark();

    TextRange[] getRanges();
}
