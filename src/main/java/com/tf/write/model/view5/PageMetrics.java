/*
 * Holds a page's width, height and four margins as immutable values passed straight through the
 * constructor and returned unchanged by the getters; it does no checking, so negative or
 * inconsistent margins are kept as given.
 */
package com.tf.write.model.view5;

/** Size and margins of the page a line is placed on, in model units. */
public class PageMetrics {
    private final int width;
    private final int height;
    private final int leftMargin;
    private final int rightMargin;
    private final int topMargin;
    private final int bottomMargin;

    /**
     * Argument order is width, height, then left, right, top, bottom margin; swapping them
     * compiles silently.
     */
    public PageMetrics(int width, int height, int leftMargin, int rightMargin, int topMargin, int bottomMargin) {
        this.width = width;
        this.height = height;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }
}
