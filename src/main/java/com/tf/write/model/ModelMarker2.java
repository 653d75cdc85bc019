/*
 * An empty interface: it declares no methods or constants of its own.
 */
package com.tf.write.model;

public interface ModelMarker2 {
}
