package com.tf.write.model;

/**
 * Marker interface that declares no methods.
 */
public interface ModelSupport {
}
