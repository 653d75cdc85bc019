package com.tf.write.model;

/** Marker of the element-view framework's views (axes and positions come from SwingConstants). */
public interface ViewSpec {
}
