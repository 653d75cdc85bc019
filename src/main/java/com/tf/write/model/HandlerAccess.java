package com.tf.write.model;

/** Marks the export handlers' second constructor (its argument is ignored, may be null). */
final class HandlerAccess {
    private HandlerAccess() {
    }
}
