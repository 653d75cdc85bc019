/*
 * Describes the page being formatted, and the constructor sets up everything from one set of page
 * dimensions. It stores the page size and margins in a PageMetrics and takes the line frame from
 * them: left edge, available width and full size. The margin and size getters read back the stored
 * metrics. The format state is held separately; it stays null until setFormatState is called.
 */
package com.tf.write.model.view5.layout;

import com.tf.write.model.view5.PageMetrics;
import com.tf.write.model.view5.format.FormatState;

/**
 * The page being formatted: its size and margins, the left edge of the area the current line goes
 * in (left), and the format state it started from.
 */
public class LayoutContext extends PageLayout {
    /**
     * Starts at the left margin; it is public and set directly, so it can move away from
     * leftOffset.
     */
    public int left;
    private FormatState formatState;

    public LayoutContext(int pageWidth, int pageHeight, int leftMargin, int rightMargin, int topMargin,
            int bottomMargin) {
        pageMetrics = new PageMetrics(pageWidth, pageHeight, leftMargin, rightMargin, topMargin, bottomMargin);
        left = leftMargin;
        // For example, a 12240-wide page with 1440 margins on both sides leaves 9360 for the line.
        availableWidth = pageWidth - leftMargin - rightMargin;
        leftOffset = leftMargin;
        width = pageWidth;
        height = pageHeight;
    }

    /**
     * Reads the width kept in pageMetrics, not the width field, so a later change to width does
     * not show here.
     */
    public int getPageWidth() {
        return pageMetrics.getWidth();
    }

    public int getPageHeight() {
        return pageMetrics.getHeight();
    }

    public int getLeftMargin() {
        return pageMetrics.getLeftMargin();
    }

    public int getRightMargin() {
        return pageMetrics.getRightMargin();
    }

    public int getTopMargin() {
        return pageMetrics.getTopMargin();
    }

    public int getBottomMargin() {
        return pageMetrics.getBottomMargin();
    }

    public void setFormatState(FormatState state) {
        formatState = state;
    }

    public FormatState getFormatState() {
        return formatState;
    }
}
