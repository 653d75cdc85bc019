package com.tf.write.model;

import java.awt.Rectangle;

/** Scrolls the editor of a scroll-to-caret action to a rectangle, after the current event. */
class ScrollRectRunnable implements Runnable {
    private final ScrollToCaretAction action;
    private final Rectangle rect;

    ScrollRectRunnable(ScrollToCaretAction action, Rectangle rect) {
        this.action = action;
        this.rect = rect;
    }

    public void run() {
        ScrollToCaretAction.getOwner(action).editor.scrollRectToVisible(rect);
    }
}
