package com.tf.write.model.view5.format;

import java.util.ArrayList;

/** One row (or column) of cells, linked to the next one; start is its first offset. */
class FormatLine {
    final ArrayList cells;
    final FormatLine next;
    final int start;

    FormatLine(ArrayList cells, FormatLine next, int start) {
        this.cells = cells;
        this.next = next;
        this.start = start;
    }

    int getCellCount() {
        return cells.size();
    }

    Object getCell(int i) {
        return cells.get(i);
    }
}
