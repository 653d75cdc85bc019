package com.tf.write.model;

/** A layer painted over the text: the selection or the highlights of an action context. */
public interface RenderLayer {
}
