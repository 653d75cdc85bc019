package com.tf.write.model;

/** A style kept by the document itself, such as its default style. */
public interface DocumentStyle extends Style {
}
