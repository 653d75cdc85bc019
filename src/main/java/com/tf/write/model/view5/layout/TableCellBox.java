package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/** A table cell's box (cell of a table row): its lines and nested tables are its children. */
public class TableCellBox extends CellLayout {
    public TableCellBox(Element element, int gridColumn, int columnSpan, int width) {
        super(element, gridColumn, columnSpan, width);
    }
}
