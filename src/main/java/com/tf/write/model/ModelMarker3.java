package com.tf.write.model;

/**
 * Marker interface.
 */
public interface ModelMarker3 {
}
