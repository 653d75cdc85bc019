package com.tf.common.api;

/**
 * Stands in for the outside scripting API's marker of model nodes, implemented by ModelElement.
 */
public interface ModelNode {
}
