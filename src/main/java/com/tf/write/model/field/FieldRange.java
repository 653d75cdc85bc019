package com.tf.write.model.field;

/** The document range of a field, from its begin mark to just after its end mark. */
public class FieldRange extends FieldPosition {
    public FieldRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
