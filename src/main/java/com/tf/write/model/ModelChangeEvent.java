package com.tf.write.model;

import java.awt.Point;

/** The caret seen by its users (a Caret analogue): dot, mark, their biases and the selection ranges. */
public interface ModelChangeEvent {
    int getDot();

    int getMark();

    Direction getDotBias();

    Direction getMarkBias();

    int getSelectionStart();

    int getSelectionEnd();

    /** The main selection (last) and the extra ranges. */
    TextRange[] getRanges();

    /** The point whose column vertical moves keep, or null. */
    Point getMagicCaretPosition();

    void setMagicCaretPosition(Point p);

    /** The mouse input state: 1 idle, 2 unit selection, 3 to 6 and 9, 10 drags. */
    int getDragState();
}
