package com.tf.write.model.view5.format;

import com.tf.write.model.view5.layout.LayoutBox;

/** A cell of a row format: the cell box and the format it belongs to. */
class RowCell {
    final RowFormat owner;
    final LayoutBox cell;

    RowCell(RowFormat owner, LayoutBox cell) {
        this.owner = owner;
        this.cell = cell;
    }
}
