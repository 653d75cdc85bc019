/*
 * Package-private marker class with no members and no behavior.
 */
package com.tf.write.model;

class ModelMarker4 {
}
