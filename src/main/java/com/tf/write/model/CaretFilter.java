package com.tf.write.model;

/**
 * Restricts where the caret of an editor may go (a NavigationFilter analogue). This base lets
 * every move through; a subclass changes the offsets before passing them on.
 */
public class CaretFilter {
    public void setDot(Highlighter bypass, int dot, Direction bias) {
        bypass.handleChange(dot, bias);
    }

    public void moveDot(Highlighter bypass, int dot, Direction bias) {
        bypass.handleUpdate(dot, bias);
    }
}
