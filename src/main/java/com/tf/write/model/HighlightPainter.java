package com.tf.write.model;

/** Paints one kind of highlight (the selection), whole or view by view. */
public interface HighlightPainter extends HighlightRenderer {
}
