package com.tf.write.model;

/** A view that renderers paint for (a line of text). */
public interface RenderView {
}
