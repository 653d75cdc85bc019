package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/** A table cell's box (cell of a TableBox row). */
public class TableCellBox extends CellBox {
    public TableCellBox(Element element, int start, int end, int gridColumn, int columnSpan, int width) {
        super(element, start, end, gridColumn, columnSpan, width);
    }
}
