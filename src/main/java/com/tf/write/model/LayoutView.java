package com.tf.write.model;

/** The view a layered highlight is painted for. */
public interface LayoutView {
}
