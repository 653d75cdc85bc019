package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;
import com.tf.write.model.view5.PageMetrics;

/**
 * A line of a paragraph as the line view shows it, and the frame a line is placed in while
 * floating objects are positioned: the row it belongs to, its left offset and available width,
 * and the page it is on.
 */
public class LineBox extends LineLayout {
    public RowBox row;
    public int leftOffset;
    public int availableWidth;
    protected PageMetrics pageMetrics;

    public LineBox() {
    }

    public LineBox(Element element, int start, int end) {
        super(element, start, end);
    }

    public Element getParagraph() {
        return element;
    }

    public int getLimit() {
        return endOffset;
    }

    public int getTextAscent() {
        return ascent;
    }

    public int getTextHeight() {
        return leading + descent;
    }

    public int getObjectHeight() {
        return objectHeight;
    }

    public int getTopSpace() {
        return indentOffset + topBorder;
    }

    public int getContentHeight() {
        return getHeight() + Math.max(remainingSpace, 0);
    }

    public int getBottomSpace() {
        return lineSpacing + bottomBorder;
    }

    /** x of the character index on the line, from the widths the formatter measured. */
    public int getPositionX(int index) {
        float[] widths = getBeginFormatInfo() != null && getBeginFormatInfo().getBeginOffset() == startOffset
                ? getBeginFormatInfo().widths : null;
        if (widths == null) {
            int n = Math.max(1, getExtent());
            return (int) (lineWidth * Math.min(index, n) / n);
        }
        float x = 0;
        for (int i = 0; i < index && i < widths.length; i++) {
            x += widths[i];
        }
        return (int) x;
    }

    public PageMetrics getPageMetrics() {
        if (pageMetrics == null && parent instanceof LineBox) {
            return ((LineBox) parent).getPageMetrics();
        }
        return pageMetrics;
    }

    public void setPageMetrics(PageMetrics metrics) {
        pageMetrics = metrics;
    }
}
