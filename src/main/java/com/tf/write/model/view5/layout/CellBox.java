/*
 * Lays out one table cell in a row. It keeps the grid column the cell starts at, how many columns
 * it spans, and its preferred width, all fixed at construction. Margins and the optional header
 * and footer boxes are set afterwards through the public fields and setters.
 */
package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

import java.awt.Insets;
import java.awt.Rectangle;

/** A table cell's box in a row: its grid column and span, margins, and a header and footer box. */
public class CellBox extends TableLayout {
    /**
     * Margins start as zero insets, and the margin rectangles start empty at the origin.
     */
    public Insets margins = new Insets(0, 0, 0, 0);
    public Rectangle leftMargin = new Rectangle();
    public Rectangle rightMargin = new Rectangle();
    private int gridColumn;
    /**
     * The span defaults to 1, but the constructor always replaces it with its own argument.
     */
    private int columnSpan = 1;
    private int preferredCellWidth;
    private HeaderBox headerBox;
    private FooterBox footerBox;

    public CellBox(Element element, int start, int end, int gridColumn, int columnSpan, int preferredCellWidth) {
        super(element, start, end);
        this.gridColumn = gridColumn;
        this.columnSpan = columnSpan;
        this.preferredCellWidth = preferredCellWidth;
    }

    public int getGridColumn() {
        return gridColumn;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public int getPreferredCellWidth() {
        return preferredCellWidth;
    }

    /**
     * Axis 0 gives the box width; any other axis gives its height.
     */
    public int getSize(int axis) {
        return getSpan(axis);
    }

    /**
     * The header and footer boxes are null until their setters are called.
     */
    public HeaderBox getHeaderBox() {
        return headerBox;
    }

    public void setHeaderBox(HeaderBox box) {
        headerBox = box;
    }

    public FooterBox getFooterBox() {
        return footerBox;
    }

    public void setFooterBox(FooterBox box) {
        footerBox = box;
    }
}
