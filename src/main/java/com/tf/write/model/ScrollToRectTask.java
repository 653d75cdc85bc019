package com.tf.write.model;

import java.awt.Rectangle;

/**
 * Scrolls the given rectangle of the owner's component into view.
 */
class ScrollToRectTask implements Runnable {

    ScrollToRectTask(DocumentCaret owner, Rectangle visibleRect) {
        this.owner = owner;
        this.visibleRect = visibleRect;
    }

    /**
     * The rectangle is read when run is called, so changes made before then take effect. Scrolling
     * is skipped when the owner has no component.
     */
    public void run() {
        if (owner.component != null) {
            owner.component.scrollRectToVisible(visibleRect);
        }
    }

    Rectangle visibleRect;
    private final DocumentCaret owner;
}
