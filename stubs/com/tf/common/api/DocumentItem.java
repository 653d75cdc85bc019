package com.tf.common.api;

/**
 * Stands in for the outside scripting API's marker of addressable document items (paragraphs,
 * tables). ViewActionHandler tests model children against it.
 */
public interface DocumentItem {
}
