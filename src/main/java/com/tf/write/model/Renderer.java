package com.tf.write.model;

/** Something that paints part of a view (a highlight or a shape frame). */
public interface Renderer {
}
