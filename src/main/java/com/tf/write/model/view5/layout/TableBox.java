package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/** A formatted table: its rows and the spacing between cells. */
public class TableBox extends LayoutBox {
    private final int spacing;

    public TableBox(Element table, int start, int end, int spacing) {
        super(table, start, end);
        this.spacing = spacing;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
