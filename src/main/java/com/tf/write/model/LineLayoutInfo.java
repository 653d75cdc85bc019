package com.tf.write.model;

/** A laid-out line of text as renderers see it. */
public interface LineLayoutInfo extends RenderView {
}
