package com.tf.write.model;

/** Where a click puts the caret: the offset and the side of it the caret is on. */
public class CaretHit {
    private final int offset;
    private final Direction bias;

    public CaretHit(int offset, Direction bias) {
        this.offset = offset;
        this.bias = bias;
    }

    public int getOffset() {
        return offset;
    }

    public Direction getBias() {
        return bias;
    }
}
