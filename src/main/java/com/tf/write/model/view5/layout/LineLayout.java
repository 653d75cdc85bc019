package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/**
 * One formatted line as the composite layouts and text items see it. The line is space before,
 * top border (top margin), the text line (leading, ascent or inline objects, descent), the rest of
 * the line pitch, spacing after and bottom border, from top to bottom.
 */
public class LineLayout extends LayoutBox {
    public LineLayout() {
    }

    public LineLayout(Element element, int start, int end) {
        super(element, start, end);
    }

    public int getSpaceBefore() {
        return indentOffset;
    }

    public int getTopMargin() {
        return topBorder;
    }

    /** Height of the text line: leading, the taller of ascent and inline objects, descent. */
    public int getHeight() {
        return leading + Math.max(ascent, objectHeight) + descent;
    }

    public int getDescent() {
        return descent;
    }

    public int getNextOffset() {
        return endOffset;
    }

    public int getContentWidth() {
        return (int) lineWidth;
    }

    public Element getStartElement() {
        return element;
    }

    /** Vertical advance to the next line: the whole box height (lines = 1) or lines text-line pitches. */
    public int getLineAdvance(int lines) {
        return lines <= 1 ? height : height + (lines - 1) * getHeight();
    }

    /** Fixes the box height from the metrics once the line's content is final. */
    public void finishLine() {
        height = Math.max(height, indentOffset + topBorder + getHeight() + Math.max(remainingSpace, 0)
                + lineSpacing + bottomBorder);
    }
}
