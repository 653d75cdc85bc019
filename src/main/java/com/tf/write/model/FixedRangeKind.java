package com.tf.write.model;

/**
 * A range kind answering true only for its own unit (0 character ... 4 cell, -1 none). The kinds
 * DocumentContext.getRangeKind gives for the header and footer stories (FOOTNOTE, ROW, SECTION,
 * FIELD, TABLE and CELL) have unit 1, as the find dialog asks isParagraph for those stories.
 */
class FixedRangeKind extends RangeKind {
    private final int unit;
    private final String name;

    FixedRangeKind(int unit, String name) {
        this.unit = unit;
        this.name = name;
    }

    public boolean isCharacter() {
        return unit == 0;
    }

    public boolean isParagraph() {
        return unit == 1;
    }

    public boolean isTable() {
        return unit == 2;
    }

    public boolean isRow() {
        return unit == 3;
    }

    public boolean isCell() {
        return unit == 4;
    }

    public String toString() {
        return name;
    }
}
