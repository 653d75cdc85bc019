package com.tf.write.model;

/**
 * This class represents the RangeType of a table cell selection
 */
class TableCellRangeType extends EmptyRangeType {

    private TableCellRangeType() {
    }

    public String toString() {
        return "TBLCELL";
    }

    /**
     * The owner is ignored; every instance is the same empty type printed as TBLCELL.
     */
    TableCellRangeType(RangeTypes owner) {
        this();
    }
}
