package com.tf.write.model;

/** Marker of a handle type that carries no attribute range (cell, row and column selections). */
public class EmptyRangeType extends InlineObject {
    protected EmptyRangeType() {
    }

    public String toString() {
        return "EMPTY";
    }
}
