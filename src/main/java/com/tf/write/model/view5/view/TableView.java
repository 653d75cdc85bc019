package com.tf.write.model.view5.view;

import com.tf.write.model.view5.LineInfoTable;
import com.tf.write.model.view5.layout.LayoutBox;

/** The rows repeated above or below a cell part (a cell's header or footer rows). */
public class TableView extends CellView {
    public TableView(LayoutBox layout, LineInfoTable table) {
        super(layout, table);
    }

    public int[] getPositionsAt(int pos) {
        return getPositionsOf(pos);
    }
}
