/*
 * Stores the layout data of one row: the row element, its end box, the largest width and top
 * margin. The formatter sets these through the setters. Until they are set, the end box is null
 * and both numbers are 0.
 */
package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/** A row of cell boxes across a band or a table, with its row-end box. */
public class RowBox extends LayoutBox {
    private RowEndBox endBox;
    private int maxWidth;
    private int topMargin;

    public RowBox(Element row, int start, int end) {
        super(row, start, end);
    }

    public Element getRowElement() {
        return element;
    }

    public int getStart() {
        // Returns the same value as getStartOffset.
        return startOffset;
    }

    public RowEndBox getEndBox() {
        return endBox;
    }

    public void setEndBox(RowEndBox box) {
        endBox = box;
    }

    public int getMaxWidth() {
        // Starts at 0 and changes only through setMaxWidth.
        return maxWidth;
    }

    public void setMaxWidth(int w) {
        maxWidth = w;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int m) {
        topMargin = m;
    }
}
