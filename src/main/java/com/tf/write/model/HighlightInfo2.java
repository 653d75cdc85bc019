package com.tf.write.model;

/** One highlight of a layered highlighter: its range (kept as positions) and its painter. */
class HighlightInfo2 {
    FieldResult startPosition;
    FieldResult endPosition;
    HighlightStyle style;
    private final ItemList2 owner;

    HighlightInfo2(ItemList2 owner) {
        this.owner = owner;
    }

    public int getStart() {
        return startPosition.getOffset();
    }

    public int getEnd() {
        return endPosition.getOffset();
    }
}
