package com.tf.write.model.view5.layout;

import com.tf.write.model.Element;

/** The content of one table column for the rows on a page: its cells' lines. */
public class ColumnLayout extends LayoutBox {
    public ColumnLayout(Element table, int start, int end) {
        super(table, start, end);
    }
}
