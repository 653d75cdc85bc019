package com.tf.write.model;

/**
 * What a caret filter moves the caret through (a NavigationFilter.FilterBypass analogue): it sets
 * or moves the dot of its caret without going through the filter again.
 */
interface Highlighter {
    /** The caret this moves. */
    ModelChangeEvent getSource();

    /** Sets dot and mark to dot, dropping the selection. */
    void handleChange(int dot, Direction bias);

    /** Moves the dot, leaving the mark: the selection runs from the mark to dot. */
    void handleUpdate(int dot, Direction bias);
}
