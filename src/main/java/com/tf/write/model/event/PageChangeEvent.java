/*
 * Carries the caret's dot and mark to caret listeners, with the caret as source.
 */
package com.tf.write.model.event;

import java.util.EventObject;

/** The caret moved: its new dot and mark. */
public class PageChangeEvent extends EventObject {
    private final int dot;
    private final int mark;

    /**
     * Neither position is checked against the document.
     */
    public PageChangeEvent(Object source, int dot, int mark) {
        super(source);
        this.dot = dot;
        this.mark = mark;
    }

    public int getDot() {
        return dot;
    }

    public int getMark() {
        return mark;
    }
}
