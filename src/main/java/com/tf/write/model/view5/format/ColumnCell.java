package com.tf.write.model.view5.format;

import com.tf.write.model.view5.layout.LayoutBox;

/** A cell of a column format: the cell box, its format and the offset where its row starts. */
class ColumnCell {
    final ColumnFormat owner;
    final LayoutBox cell;
    final int rowStart;

    ColumnCell(ColumnFormat owner, LayoutBox cell, int rowStart) {
        this.owner = owner;
        this.cell = cell;
        this.rowStart = rowStart;
    }
}
