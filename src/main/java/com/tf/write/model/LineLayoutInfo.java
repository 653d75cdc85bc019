package com.tf.write.model;

/** A laid-out line of text as renderers see it: it maps a text range to the shape it covers. */
public interface LineLayoutInfo extends RenderView, Decorated {
}
