/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tf.write.model;

class EmptyModel {
}
