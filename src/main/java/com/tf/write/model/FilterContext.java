package com.tf.write.model;

/** Marks the cell handler's second constructor (its argument is ignored, may be null). */
final class FilterContext {
    private FilterContext() {
    }
}
