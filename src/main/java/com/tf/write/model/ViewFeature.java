package com.tf.write.model;

/** Marker of views that take part in the element-view framework's hit and navigation queries. */
public interface ViewFeature {
}
